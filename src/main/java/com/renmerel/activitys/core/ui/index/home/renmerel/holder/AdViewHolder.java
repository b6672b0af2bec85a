/*
 * Shows an advertisement entry in the home list. bind loads the ad image through Glide, reports an
 * exposure once the image resource is ready, and shows the ad's tag text unless the ad meta hides
 * it. A click runs the ad's own click action. In the first list type, it also logs a banner label
 * derived from the ad weight. handleClick overrides the base method without calling it, so the
 * base click event and history recording are skipped for ads.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.advertisement.model.AdMeta;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.thirdparty.glide.gif.DrawableListenerTarget;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;

public final class AdViewHolder extends PostViewHolder {
    /**
     * A single shared factory, since its constructor is private.
     */
    public static final AdViewHolderFactory FACTORY = new AdViewHolderFactory();

    public static final class AdViewHolderFactory {
        private AdViewHolderFactory() {
        }

        public final AdViewHolder create(ViewGroup parent) {
            // Inflated without attaching to the parent, so the list can attach the view itself
            // later.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_ad, parent, false);
            return new AdViewHolder(inflate);
        }
    }

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Post post) {
        // Must run first, because every getPost call below reads the post stored by the base bind.
        super.bind(post);
        GlideRequests glideRequests = GlideApp.with(itemView.getContext());
        Boolean tagHidden = null;
        Post imagePost = getPost();
        Advertisement imageAdvertisement;
        String imageLink;
        if (imagePost != null && (imageAdvertisement = imagePost.getAdvertisement()) != null) {
            imageLink = imageAdvertisement.getImageLink();
        } else {
            imageLink = null;
        }
        // A post without an advertisement yields a null link, which is still passed to load.
        GlideRequest<Drawable> request = glideRequests.load(imageLink);
        ImageView adIv = (ImageView) itemView.findViewById(ViewIds.ad_iv);
        DrawableListenerTarget.ResourceReadyListener listener = new DrawableListenerTarget.ResourceReadyListener() {
            @Override
            public void onResourceReady(Drawable resource) {
                // The post is read again when the image becomes ready, so the exposure is reported
                // for whatever post is bound at that moment. An image that never loads reports no
                // exposure.
                Post post2 = AdViewHolder.this.getPost();
                if (post2 != null) {
                    Advertisement advertisement = post2.getAdvertisement();
                    if (advertisement != null) {
                        advertisement.onExposure();
                    }
                }
            }
        };
        request.into(new DrawableListenerTarget(adIv, listener));
        Post tagPost = getPost();
        Advertisement tagAdvertisement;
        CharSequence tag;
        if (tagPost != null && (tagAdvertisement = tagPost.getAdvertisement()) != null) {
            tag = tagAdvertisement.getTag();
        } else {
            tag = null;
        }
        Post metaPost = getPost();
        if (metaPost != null) {
            Advertisement metaAdvertisement = metaPost.getAdvertisement();
            if (metaAdvertisement != null) {
                AdMeta adMeta = metaAdvertisement.getAdMeta();
                if (adMeta != null) {
                    tagHidden = adMeta.isTagHidden();
                }
            }
        }
        TextView textView = (TextView) itemView.findViewById(ViewIds.ad_tag_tv);
        // A missing meta leaves tagHidden null, which counts as not hidden. The tag shows only
        // when it is also non-empty. Visibility 0 is VISIBLE and 8 is GONE.
        if (!Boolean.TRUE.equals(tagHidden) && tag != null && tag.length() != 0) {
            textView.setVisibility(0);
            textView.setText(tag);
        } else {
            textView.setVisibility(8);
        }
    }

    @Override
    public void handleClick(View view) {
        Post post = getPost();
        if (post != null) {
            Advertisement advertisement = post.getAdvertisement();
            if (advertisement != null) {
                Context context = view.getContext();
                advertisement.onClick(context);
            }
        }
        if (getListType() == HomeListAdapter.Companion.getEXTRA_TYPE_FIRST()) {
            Post weightPost = getPost();
            Advertisement weightAdvertisement;
            Integer weight;
            if (weightPost != null && (weightAdvertisement = weightPost.getAdvertisement()) != null) {
                weight = weightAdvertisement.getWeight();
            } else {
                weight = null;
            }
            // banner weights 0..3 map to Pic1..Pic4, anything else to Pic5
            AnalyticsHelper.logEventWithLabel("MainPage_AD", "ClickAD", "Banner_" + ((weight != null && weight.intValue() == 0) ? "Pic1" : (weight != null && weight.intValue() == 1) ? "Pic2" : (weight != null && weight.intValue() == 2) ? "Pic3" : (weight != null && weight.intValue() == 3) ? "Pic4" : "Pic5"));
        }
    }
}
