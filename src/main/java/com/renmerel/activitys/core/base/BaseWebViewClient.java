/*
 * WebViewClient base whose only behaviour is recovering when the WebView's render process dies: it
 * tells the user with a toast, then destroys the WebView.
 */
package com.renmerel.activitys.core.base;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ToastUtils;

public abstract class BaseWebViewClient extends WebViewClient {
   /**
    * Returning true reports the loss as handled, so the app keeps running. The WebView is
    * destroyed first and must not be used after this callback.
    */
   public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      ToastUtils.showToast("Oops webview is crash!", view.getContext());
      view.destroy();
      return true;
   }
}
