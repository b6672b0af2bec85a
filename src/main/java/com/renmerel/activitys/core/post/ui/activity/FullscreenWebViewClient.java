/*
 * WebViewClient for the fullscreen page. After each page finishes it asks WebVideoControl to
 * inject a widescreen click handler that calls the page-exposed close method. It also takes over
 * every navigation by loading the requested URL in the same WebView.
 */
package com.renmerel.activitys.core.post.ui.activity;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmerel.activitys.core.util.WebVideoControl;

public final class FullscreenWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(final WebView webView, String str) {
        WebVideoControl.Companion.injectWidescreenClickHandler("renmerelHandler.close()", webView);
    }

    FullscreenWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView != null) {
            Uri url;
            String uri;
            if (webResourceRequest == null || (url = webResourceRequest.getUrl()) == null || (uri = url.toString()) == null) {
                uri = "";
            }
            webView.loadUrl(uri);
        }
        // Always returns true, even when webView is null, so the WebView never handles the
        // navigation itself.
        return true;
    }
}
