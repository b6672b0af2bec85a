/*
 * Shows one post or feature. It picks a source in priority order: SSO id, then WordPress id, then
 * a bundled asset file. It builds the matching fragment and puts it in the root container.
 * onCreate sets the layout and then calls loadPost, so the three routed fields must already hold
 * their values by then. The loading callable is handed to subscribe with two handlers: a success
 * handler that swaps the fragment in, and an error handler that shows a toast and logs. A lazily
 * created map caches findViewById results by id.
 */
package com.renmerel.activitys.core.post.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;

import b.e.b.j;
import b.e.b.r;
import b.j.d_2;
import b.j.g;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.lab.ui.fragment.ArticleFragment;
import com.renmerel.activitys.core.lab.ui.fragment.LabFragment;
import com.renmerel.activitys.core.lab.ui.fragment.QaFragment;
import com.renmerel.activitys.core.lab.ui.fragment.VoteFragment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.post.ui.fragment.PostFragment;
import com.renmerel.activitys.core.service.IKtCoreService;
import com.renmerel.activitys.core.util.ContentFormatter;
import com.renmerel.android.common.base.ui.fragment.BaseFragment;
import com.renmerel.android.common.debug.log.ErrorLogger;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 统一使用此 Activity 展示文章或吐槽。
 */
@Route(path = "/app/post")
public final class PostActivity extends BaseActivity {

    /**
     * Empties the cache but keeps the map. Does nothing if findCachedViewById has never run, since
     * the map is only created there.
     */
    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null result is stored too, but it reads back as a miss, so an id with no matching view
        // is looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Used only when greater than zero; a positive value wins over wordPressId and assetFile.
     */
    @Autowired(name = "POST_SSO_ID")
    public long ssoId;
    @Autowired(name = "POST_ASSET_FILE")
    public String assetFile;
    @Autowired(name = "POST_WORD_PRESS_ID")
    public long wordPressId;
    /**
     * Maps boxed view ids to views; stays null until the first cached lookup.
     */
    private HashMap viewCache;

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        super.onActionModeStarted(actionMode);
        // Forward to the current fragment if it declares a matching handler.
        try {
            Fragment fragment = g().a(R.id.root);
            fragment.getClass().getMethod("onActionModeStarted", new Class[]{ActionMode.class}).invoke(fragment, new Object[]{actionMode});
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the same object that was handed to subscribe along with the success and error
     * handlers.
     */
    public final a.a.y<BaseFragment> loadPost() {
        a.a.y<BaseFragment> single = a.a.y.b(new Callable<BaseFragment>() {
            public final BaseFragment call() throws IOException {
                Post loadedPost = null;
                // Zero or negative ids count as absent. Example: ssoId 0 and wordPressId 42 load
                // by WordPress id, even if assetFile is also set.
                if (PostActivity.this.ssoId > 0) {
                    loadedPost = getService(PostActivity.this).loadPostBySsoId(PostActivity.this.ssoId).c();
                } else if (PostActivity.this.wordPressId > 0) {
                    loadedPost = getService(PostActivity.this).loadPostByWordPressId(PostActivity.this.wordPressId).c();
                } else {
                    CharSequence fileName = PostActivity.this.assetFile;
                    // If the name is null or rejected by g.a, loadedPost stays null and the
                    // exception at the end is thrown.
                    if (!(fileName == null || g.a(fileName))) {
                        InputStream stream = PostActivity.this.getAssets().open(PostActivity.this.assetFile);
                        // Records any thrown exception so that it is passed along with the stream
                        // to the call in the finally block.
                        Throwable error = null;
                        byte[] bytes;
                        try {
                            j.a((Object) stream, "it");
                            bytes = b.d.a_2.a(stream);
                        } catch (Throwable e) {
                            error = e;
                            throw e;
                        } finally {
                            b.d.b_2.a(stream, error);
                        }
                        // An asset becomes a synthetic post typed "post" and titled with the file
                        // name, so it always ends in PostFragment. The raw text is stored first
                        // because formatContent is given the post itself; its result then replaces
                        // the content.
                        Post post = new Post();
                        post.setType("post");
                        post.setTitle(PostActivity.this.assetFile);
                        post.setContent(new String(bytes, d_2.a));
                        post.setContent(ContentFormatter.formatContent(post, getService(PostActivity.this).getContentConfig(), false));
                        loadedPost = post;
                    }
                }
                if (loadedPost != null) {
                    // Only type "feature" goes to a lab fragment; any other type, including null,
                    // goes to PostFragment.
                    if (j.a((Object) loadedPost.getType(), (Object) "feature")) {
                        r stringCompanion = r.a;
                        Object[] args = {loadedPost.getId(), loadedPost.getTitle(), loadedPost.getFeatureType()};
                        // Example: id 7, title "Hi" and feature type "vote" give the page name
                        // "TalkArticlePage_7_Hi_vote".
                        Analytics.trackPage(String.format("TalkArticlePage_%s_%s_%s", Arrays.copyOf(args, args.length)));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY_ENTITY", loadedPost);
                        // A failed attachment load is ignored, so the page still opens without the
                        // "LAB_ATTACHMENTS" entry.
                        try {
                            bundle.putParcelableArrayList("LAB_ATTACHMENTS", new ArrayList(getService(PostActivity.this).loadLabAttachments(loadedPost.getId()).c()));
                        } catch (Exception unused) {
                        }
                        BaseFragment labFragment;
                        // The feature type picks the fragment and its secondary payload. "vote"
                        // gets one parcelable, "article" and "qa" get lists, and anything else
                        // gets LabFragment with no secondary entry. Unlike the attachment load,
                        // failures in these loads are not caught here.
                        if (j.a((Object) loadedPost.getFeatureType(), (Object) "vote")) {
                            bundle.putParcelable("BUNDLE_KEY_SECONDARY", getService(PostActivity.this).loadVote(loadedPost.getId()).c());
                            labFragment = new VoteFragment();
                            labFragment.g(bundle);
                        } else if (j.a((Object) loadedPost.getFeatureType(), (Object) "article")) {
                            bundle.putParcelableArrayList("BUNDLE_KEY_SECONDARY", new ArrayList(getService(PostActivity.this).loadFeatureArticles(loadedPost.getId()).c()));
                            labFragment = new ArticleFragment();
                            labFragment.g(bundle);
                        } else if (j.a((Object) loadedPost.getFeatureType(), (Object) "qa")) {
                            bundle.putParcelableArrayList("BUNDLE_KEY_SECONDARY", getService(PostActivity.this).loadQaItems(loadedPost.getId()).c());
                            labFragment = new QaFragment();
                            labFragment.g(bundle);
                        } else {
                            labFragment = new LabFragment();
                            labFragment.g(bundle);
                        }
                        return labFragment;
                    } else {
                        PostFragment postFragment = new PostFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("BUNDLE_KEY_ENTITY", loadedPost);
                        postFragment.g(bundle2);
                        return postFragment;
                    }
                } else {
                    // The message names all three inputs, so the error handler's log shows which
                    // sources were tried.
                    throw new NullPointerException("load post fail(ssoId:" + PostActivity.this.ssoId + ", wordPressId:" + PostActivity.this.wordPressId + ", assetFile:" + PostActivity.this.assetFile + ')');
                }
            }
        });
        subscribe(single, new a.a.d.f<BaseFragment>() {
            public final void a(BaseFragment baseFragment) {
                ((FrameLayout) PostActivity.this.findCachedViewById(R.id.root)).removeAllViews();
                PostActivity.this.g().a().b(R.id.root, baseFragment).c();
            }
        }, new a.a.d.f<Throwable>() {
            public final void a(Throwable throwable) {
                // Reports the failure to the user and logs it under the activity's tag.
                ToastUtils.showError((Context) PostActivity.this);
                ErrorLogger.error(PostActivityLogTag.getTag(), throwable);
            }
        });
        return single;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before loadPost, because the success handler looks up R.id.root
        // in it.
        setContentView(R.layout.activity_lab);
        StatusBarUtils.applyStyle(0, false, false, (Activity) this);
        loadPost();
    }

    /**
     * Returns the activity's coreService; every service call made inside loadPost goes through
     * this accessor.
     */
    public static final IKtCoreService getService(PostActivity postActivity) {
        return postActivity.coreService;
    }
}
