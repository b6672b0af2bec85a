package com.renmerel.activitys.core.ui.post.article;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.di.ApplicationHolder;

import app.util.StringUtils;

import i.b0.d.k_2;
import i.b0.d.g_2;
import i.i0.f_2;
import i.u;

/**
 * Keeps all link taps inside the app instead of letting the WebView navigate.
 */
public final class ArticleWebViewClient extends WebViewClient {
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    private final ArticleViewModel viewModel;
    private static final String[] imageExtensions;

    public ArticleWebViewClient(ArticleViewModel model) {
        super();
        k_2.b(model, "model");
        this.viewModel = model;
    }

    // Every link is handled here: images are ignored, article links open in the app, the rest goes to the URI handler
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        k_2.b(view, "view");
        k_2.b(url, "url");
        // An empty url is swallowed: it still returns true and opens nothing.
        if(!TextUtils.isEmpty(((CharSequence)url))) {
            Uri uri = Uri.parse(url);
            k_2.a(uri, "uri");
            String lastPathSegment = uri.getLastPathSegment();
            // Image links return true and do nothing, so tapping a picture never leaves the
            // article.
            if(StringUtils.endsWithAny(lastPathSegment, imageExtensions)) return true;
            if(f_2.b("www.articles.example", uri.getHost(), true)) {
                try {
                    String query = uri.getLastPathSegment();
                    String expression = "uri.lastPathSegment";
                    k_2.a(((Object)query), expression);
                    // A non-numeric last segment throws here and is caught, so the link falls
                    // through to openUri.
                    long postWordPressId = Long.parseLong(query);
                    // Zero or negative ids fall through to openUri as well.
                    if(postWordPressId > 0) {
                        ARouter.getInstance().build("/app/post").withLong("POST_WORD_PRESS_ID", postWordPressId).navigation();
                        AnalyticsHelper.logEvent("ArticlePage_List", "JumpURL");
                        view.playSoundEffect(0);
                        return true;
                    }
                }
                catch(Exception ignored) {
                }
            }

            ApplicationHolder.app.openUri(uri);
            view.playSoundEffect(0);
        }

        // Always true, so the WebView itself never loads a tapped link.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reports every finished load, including ones the WebView reaches without a tap.
        this.viewModel.getPageFinished().a(u.a);
    }

    static {
        new Companion(null);
        imageExtensions = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
    }
}
