/*
 * Forwards lifecycle pause and resume to a WebView, and destroys the WebView on the destroy event.
 */
package com.renmerel.activitys.core.util;

import android.arch.lifecycle.LifecycleOwner;
import android.webkit.WebView;

import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;

final class WebViewLifecycleBinding extends LifecycleObserverAdapter {

    private WebView webView;

    public WebViewLifecycleBinding(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (webView != null) {
            webView.destroy();
        }
        // Dropping the reference makes later callbacks no-ops and releases the view.
        webView = null;
    }
}
