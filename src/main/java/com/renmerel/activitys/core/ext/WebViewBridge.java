/*
 * Adds a new WebViewLifecycleBinding for the given WebView as an observer of the owner's
 * Lifecycle, so the binding receives that owner's lifecycle events.
 */
package com.renmerel.activitys.core.ext;

import android.arch.lifecycle.LifecycleOwner;
import android.webkit.WebView;

/**
 * Ties a WebView to its host's lifecycle: paused and resumed with it, destroyed with it.
 */
public final class WebViewBridge {
    /**
     * Not instantiable; bindLifecycleTo is called statically.
     */
    private WebViewBridge() {
    }

    public static void bindLifecycleTo(WebView webView, LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new WebViewLifecycleBinding(webView));
    }
}
