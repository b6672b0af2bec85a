/*
 * Passes owner lifecycle events on to a WebView: resume and pause call the WebView's own onResume
 * and onPause, and destroy tears it down and releases the reference.
 */
package com.renmerel.activitys.core.misc.util;

import android.arch.lifecycle.LifecycleOwner;
import android.webkit.WebView;

import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;

final class WebViewLifecycleBinding extends LifecycleObserverAdapter {
    private WebView webView;

    public WebViewLifecycleBinding(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        }
        // Cleared after destroy, so any later callback skips the destroyed WebView.
        this.webView = null;
    }
}
