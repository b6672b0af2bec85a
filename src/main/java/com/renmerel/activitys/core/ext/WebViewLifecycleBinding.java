/*
 * Ties a WebView to a lifecycle owner once it is registered as that owner's observer. It pauses
 * and resumes the WebView with the owner and destroys it when the owner is destroyed.
 */
package com.renmerel.activitys.core.ext;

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
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        }
        // Dropping the reference after destroy makes later callbacks do nothing and lets the
        // WebView be collected, even if this observer stays registered.
        this.webView = null;
    }
}
