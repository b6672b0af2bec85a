/*
 * Handles the article WebView's link clicks and reports page loads to the article view model.
 * shouldOverrideUrlLoading always returns true, so the WebView never navigates on its own. A link
 * is ignored, opened as an in-app post or passed to the system URI opener, depending on its last
 * path segment and host. onPageFinished sets a Unit value on the view model's page-finished holder
 * so observers learn the page has loaded.
 */
package com.renmerel.activitys.core.ui.post.article;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.di.ApplicationHolder;

import app.util.DisplayUtil;
import app.util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ArticleWebViewClient extends WebViewClient {
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final ArticleViewModel viewModel;
    /**
     * These suffixes are matched against the last path segment only, so query strings and hosts
     * play no part.
     */
    private static final String[] imageExtensions;

    public ArticleWebViewClient(ArticleViewModel model) {
        super();
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.viewModel = model;
    }

    // Every link is handled here: images are ignored, article links open in the app, the rest goes to the URI handler
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // An empty URL skips every branch and still returns true, so nothing opens.
        if(!TextUtils.isEmpty(((CharSequence)url))) {
            Uri uri = Uri.parse(url);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            String lastPathSegment = uri.getLastPathSegment();
            // Links to image files are swallowed: they return true without navigating, making a
            // sound or opening anything.
            if(StringUtils.endsWithAny(lastPathSegment, imageExtensions)) return true;
            // The host is compared ignoring case. Only links on this host can open a post inside
            // the app; every other link goes to openUri below.
            if(StringsKt.equals("www.articles.example", uri.getHost(), true)) {
                try {
                    String query = uri.getLastPathSegment();
                    String expression = "uri.lastPathSegment";
                    Intrinsics.checkExpressionValueIsNotNull(((Object)query), expression);
                    // A segment that is missing or not numeric throws inside the try, and the
                    // catch sends the link on to openUri. For example, .../12345 gives id 12345,
                    // while .../about falls through.
                    long postWordPressId = Long.parseLong(query);
                    // A zero or negative id is not treated as a post and also falls through to
                    // openUri.
                    if(postWordPressId > 0) {
                        // Routes to the post screen through ARouter with the numeric id, logs the
                        // jump and plays a sound effect before returning.
                        ARouter.getInstance().build("/app/post").withLong("POST_WORD_PRESS_ID", postWordPressId).navigation();
                        AnalyticsHelper.logEvent("ArticlePage_List", "JumpURL");
                        view.playSoundEffect(0);
                        return true;
                    }
                }
                catch(Exception ignored) {
                }
            }

            // Uses the application context from ApplicationHolder rather than the WebView's, then
            // plays the same sound as the in-app case.
            DisplayUtil.openUri(uri, ApplicationHolder.INSTANCE.get());
            view.playSoundEffect(0);
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished load sets a new Unit value on the holder, including loads after
        // redirects, so observers may be notified more than once per article.
        this.viewModel.getPageFinished().setValue(Unit.INSTANCE);
    }

    static {
        new Companion(null);
        imageExtensions = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
    }
}
