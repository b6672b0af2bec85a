package com.renmerel.activitys.core.util;

import android.arch.lifecycle.LifecycleOwner;
import android.webkit.WebView;

import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter;

final class BilibiliPlayerLifecycleBinding extends LifecycleObserverAdapter {

    private WebView webView;

    public BilibiliPlayerLifecycleBinding(WebView webView) {
        this.webView = webView;
    }

    /**
     * Runs the pause script on pause and the play script on resume; after onDestroy the WebView
     * reference is dropped and both become no-ops.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        if (webView != null) {
            webView.evaluateJavascript(WebVideoControl.Companion.getPauseVideoScript(), null);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (webView != null) {
            webView.evaluateJavascript(WebVideoControl.Companion.getPlayVideoScript(), null);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        webView = null;
    }
}
