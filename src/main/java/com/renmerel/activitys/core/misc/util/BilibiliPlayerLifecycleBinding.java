/*
 * Lifecycle observer that, while it holds a WebView, runs WebViewUtils' resume script on resume
 * and its pause script on pause, ignoring any result. onDestroy drops the reference so later
 * events do nothing, and the WebView itself is not destroyed here.
 */
package com.renmerel.activitys.core.misc.util;

import android.arch.lifecycle.LifecycleOwner;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;

final class BilibiliPlayerLifecycleBinding extends LifecycleObserverAdapter {
    /**
     * Set to null in onDestroy; both script handlers check it for null first.
     */
    private WebView webView;

    public BilibiliPlayerLifecycleBinding(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            ValueCallback valueCallback = null;
            webView.evaluateJavascript(WebViewUtils.Companion.getBilibiliResumeScript(), valueCallback);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            ValueCallback valueCallback = null;
            webView.evaluateJavascript(WebViewUtils.Companion.getBilibiliPauseScript(), valueCallback);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        this.webView = null;
    }
}
