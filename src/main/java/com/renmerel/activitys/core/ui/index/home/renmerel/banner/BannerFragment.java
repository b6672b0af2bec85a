/*
 * Shows one home-page banner slide for a CategoryPost taken from the fragment arguments: a cover
 * image, a title, an optional ad tag and a mask, where flags on the post's advertisement can hide
 * the mask, title or tag. onCreate must run first because it makes sure entity is non-null, either
 * from the arguments or as a blank default. onActivityCreated then binds every view through a
 * per-id view cache, which onDestroyView empties. Setting the cover drawable reports an ad
 * exposure. A tap either hands the click to the advertisement or routes to the post screen, and
 * then logs an analytics event labelled by the slide's index.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.advertisement.model.AdMeta;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.widget.AdTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.HashMap;

public final class BannerFragment extends BaseFragment {
    /**
     * Set in onCreate and read by the anonymous listeners through access$getEntity$p; after
     * onCreate it is never null, but its post can be null when it came from the arguments.
     */
    private CategoryPost entity;
    /**
     * Maps view id to found view; created lazily on first lookup and emptied when the view
     * hierarchy is destroyed.
     */
    private HashMap _$_findViewCache;

    /**
     * Static accessor so the anonymous target and click listener below can read the private entity
     * field.
     */
    public static final CategoryPost access$getEntity$p(BannerFragment fragment) {
        CategoryPost categoryPost = fragment.entity;
        return categoryPost;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Emptied so lookups after onDestroyView do not hand back views from a hierarchy that is
        // gone.
        if (this._$_findViewCache != null) this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Created on first use, so a fragment whose views are never looked up allocates no map.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cached null counts as a miss because HashMap.get returns null for it, so an id that
        // was not found before is searched again.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = this.getView();
            // Before onCreateView returns or after the view is destroyed there is no root, so null
            // is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment manager adds the returned view
        // to the container.
        return inflater.inflate(R.layout.fragment_home_banner, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Post post;
        Advertisement advertisement;
        AdMeta adMeta;
        Post post1;
        Advertisement advertisement1;
        AdMeta adMeta1;
        super.onActivityCreated(savedInstanceState);
        GlideRequests requests = GlideApp.with(getActivity());
        CategoryPost coverEntity = this.entity;
        GlideRequest<Drawable> request = requests.load(coverEntity.getCoverImg());
        request.withDefaultOptions();
        // Glide hands the loaded cover to this target, which puts it into cover_iv and then runs
        // the exposure hook below.
        request.into(new DrawableImageViewTarget((ImageView) this._$_findCachedViewById(ViewIds.cover_iv)) {
            @Override
            protected void setResource(Drawable drawable) {
                // The drawable is shown first so that the exposure is reported only after the
                // image has reached the view.
                super.setResource(drawable);
                // Report an exposure for the advertisement attached to the banner's post
                CategoryPost current = BannerFragment.access$getEntity$p(BannerFragment.this);
                // Each link in the chain entity, post, advertisement is checked, and the exposure
                // is skipped at the first null.
                if (current != null) {
                    Post currentPost = current.post;
                    if (currentPost != null) {
                        Advertisement currentAd = currentPost.getAdvertisement();
                        if (currentAd != null) {
                            currentAd.onExposure();
                        }
                    }
                }
            }
        });
        TextView titleView = (TextView) this._$_findCachedViewById(ViewIds.title_tv);
        CategoryPost titleEntity = this.entity;
        titleView.setText(titleEntity.getTitle());
        View maskView = this._$_findCachedViewById(ViewIds.mask);
        CategoryPost entity1 = this.entity;
        int maskVisibility;
        // The mask becomes GONE (8) only when the whole chain down to AdMeta exists and
        // isImageHidden is true; any missing link leaves it VISIBLE (0).
        if (entity1 != null && (post1 = entity1.post) != null && (advertisement1 = post1.getAdvertisement()) != null && (adMeta1 = advertisement1.getAdMeta()) != null && adMeta1.isImageHidden()) {
            maskVisibility = 8;
        } else {
            maskVisibility = 0;
        }
        maskView.setVisibility(maskVisibility);
        TextView titleView1 = (TextView) this._$_findCachedViewById(ViewIds.title_tv);
        CategoryPost entity2 = this.entity;
        int titleVisibility;
        // Same rule as the mask, applied to the title with isTitleHidden.
        if (entity2 != null && (post = entity2.post) != null && (advertisement = post.getAdvertisement()) != null && (adMeta = advertisement.getAdMeta()) != null && adMeta.isTitleHidden()) {
            titleVisibility = 8;
        } else {
            titleVisibility = 0;
        }
        titleView1.setVisibility(titleVisibility);
        CategoryPost tagEntity = this.entity;
        Advertisement advertisement2;
        CharSequence tag;
        // The tag text comes from the CategoryPost's own advertisement, while the hide flag below
        // comes from the advertisement of its post.
        if (tagEntity != null && (advertisement2 = tagEntity.getAdvertisement()) != null) {
            tag = advertisement2.getTag();
        } else {
            tag = null;
        }
        Boolean isTagHidden = null;
        CategoryPost hiddenEntity = this.entity;
        if (hiddenEntity != null) {
            Post post2 = hiddenEntity.post;
            if (post2 != null) {
                Advertisement advertisement3 = post2.getAdvertisement();
                if (advertisement3 != null) {
                    AdMeta adMeta2 = advertisement3.getAdMeta();
                    if (adMeta2 != null) {
                        // Stays null when any link is missing; the check below treats null the
                        // same as false.
                        isTagHidden = adMeta2.isTagHidden();
                    }
                }
            }
        }

        TextView adTagView = (AdTextView) this._$_findCachedViewById(ViewIds.ad_tag_tv);
        // The tag shows only when it is not flagged hidden and has at least one character; for
        // example, a null flag with tag "AD" gives VISIBLE, and a TRUE flag or an empty tag gives
        // GONE.
        if (!Boolean.TRUE.equals(isTagHidden) && tag != null && tag.length() != 0) {
            adTagView.setVisibility(0);
            adTagView.setText(tag);
        } else {
            adTagView.setVisibility(8);
        }

        ((ConstraintLayout) this._$_findCachedViewById(ViewIds.root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // isAdded guards the click so getActivity below has an activity to pass to the ad
                // and to navigation.
                if (access$getEntity$p(BannerFragment.this) != null && isAdded()) {
                    CategoryPost clickedEntity = access$getEntity$p(BannerFragment.this);
                    String category;
                    String action;
                    String labelPrefix;
                    // Whether the CategoryPost carries an advertisement decides the branch, but
                    // the click is passed to the advertisement of its post.
                    if (clickedEntity.getAdvertisement() != null) {
                        CategoryPost adEntity = access$getEntity$p(BannerFragment.this);
                        if (adEntity != null) {
                            Post adPost = adEntity.post;
                            if (adPost != null) {
                                Advertisement clickedAd = adPost.getAdvertisement();
                                if (clickedAd != null) {
                                    FragmentActivity activity = getActivity();
                                    clickedAd.onClick(activity);
                                }
                            }
                        }

                        category = "MainPage_AD";
                        action = "ClickAD";
                        labelPrefix = "Banner_";
                    } else {
                        // No advertisement, so the post screen is opened with the post id as a
                        // long extra; the analytics label then gets no prefix.
                        Postcard postcard = ARouter.getInstance().build("/app/post");
                        CategoryPost postEntity = access$getEntity$p(BannerFragment.this);
                        Post targetPost = postEntity.post;
                        postcard.withLong("", targetPost.getId()).navigation(getActivity());
                        labelPrefix = "";
                        category = "MainPage_Banner";
                        action = "ToArticle";
                    }

                    CategoryPost indexEntity = access$getEntity$p(BannerFragment.this);
                    String label;
                    // The slide index picks the label, with cases for indexes 0 to 4 and one
                    // default for any other value, negative ones included.
                    switch (indexEntity.index) {
                        case 0:
                            label = labelPrefix + "";
                            break;
                        case 1:
                            label = labelPrefix + "";
                            break;
                        case 2:
                            label = labelPrefix + "";
                            break;
                        case 3:
                            label = labelPrefix + "";
                            break;
                        case 4:
                            label = labelPrefix + "";
                            break;
                        default:
                            label = labelPrefix + "";
                    }

                    // Runs once per handled click on either branch, after the ad click or the
                    // navigation.
                    AnalyticsHelper.logEventWithLabel(category, action, label);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // The entity is read from the fragment arguments under BUNDLE_KEY_ENTITY; missing
        // arguments or a missing entry leave it null.
        this.entity = arguments != null ? (CategoryPost) arguments.getParcelable("BUNDLE_KEY_ENTITY") : null;
        if (this.entity == null) {
            // A blank entity with a blank post is used so later code can read entity and
            // entity.post without a null check.
            this.entity = new CategoryPost();
            CategoryPost created = this.entity;
            created.post = new Post();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so the cached views must be dropped before a new hierarchy is created.
        this._$_clearFindViewByIdCache();
    }


}
