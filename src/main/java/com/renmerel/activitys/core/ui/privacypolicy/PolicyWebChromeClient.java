/*
 * WebChromeClient whose progress callback does nothing, so page load progress is ignored.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PolicyWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
