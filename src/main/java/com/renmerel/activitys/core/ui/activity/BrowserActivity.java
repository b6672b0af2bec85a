/*
 * Shows a web page in an embedded WebView. parseIntent reads the URL and an initial title from the
 * launch intent, and initViews sets up the toolbar, buttons and page load. While a page loads, a
 * progress bar is shown on page start and hidden once progress passes 60 or the page finishes. The
 * toolbar title follows the title the page reports. Close and back end the page, and share opens
 * ShareActivity with the current title and URL.
 */
package com.renmerel.activitys.core.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmerel.activitys.core.AppResources;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.model.Link;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.StatusBarUtils;

/**
 * WebView 页
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Read from the intent; setupWebView loads it and the share button passes it on.
     */
    private String url;
    /**
     * Starts as the intent title and is replaced by each title the page reports, so sharing uses
     * the latest one.
     */
    private String title;

    private void setupWebView() {
        WebView wv = (WebView) findViewById(AppResources.Id.content_wv);

        WebSettings settings = wv.getSettings();
        if (settings != null) {
            /* 设置支持JavaScript */
            settings.setJavaScriptEnabled(true);
            /* 设置支持缩放 */
            settings.setBuiltInZoomControls(true);
            /* 以兼容模式加载混合内容 */
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            /* 设置启用数据库 */
            settings.setDatabaseEnabled(true);
            /* 启用 DOM storage */
            settings.setDomStorageEnabled(true);
        }

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideViews(AppResources.Id.progress_bar);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showViews(AppResources.Id.progress_bar);
            }

            // Returning true stops the WebView's own navigation in every case. Only http-prefixed
            // links are reloaded in this same view; any other scheme is simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 取消所有非 Http{s} 跳转
                if (isHttpUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

        });

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar early, above 60 percent, rather than waiting for onPageFinished;
                // onPageStarted shows it again for the next navigation.
                if (newProgress > 60) {
                    hideViews(AppResources.Id.progress_bar);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title = pageTitle;

                setText(AppResources.Id.toolbar_title_tv, title);
            }
        });

        wv.loadUrl(url);
    }

    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") ||
                url.startsWith("https"));
    }

    @Override
    protected void parseIntent(Intent intent) {
        url = intent.getStringExtra("BUNDLE_KEY_ENTITY");
        title = intent.getStringExtra("BUNDLE_KEY_SECONDARY");
    }

    @Override
    protected void initViews() {
        super.initViews();

        Analytics.trackPage("BrowserPage");

        StatusBarUtils.setStatusBar(0, false,
                true, this);

        setupWebView();

        // Close and back both go through finishPage.
        setOnClickListeners(v -> finishPage(), AppResources.Id.close_fl);
        setOnClickListeners(v -> ActivityNavigator.startActivity(
                ShareActivity.class,
                new Link(title, url),
                BrowserActivity.this), AppResources.Id.share_fl);

        // Shows the intent title until the page reports its own through onReceivedTitle.
        setText(AppResources.Id.toolbar_title_tv, title);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.activity_browser;
    }

    /**
     * Back always closes the page instead of stepping back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

}
