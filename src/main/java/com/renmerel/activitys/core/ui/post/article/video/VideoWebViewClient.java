/*
 * Drives inline article videos in a WebView and opens the fullscreen screen from them. The
 * constructor binds the video player through WebVideoControl and then registers this object with
 * the WebView. After each page load, a script is injected that calls fullscreen with the first
 * frame's URL. fullscreen routes that URL to FullscreenWebViewActivity under the extra name the
 * activity reads. Every navigation stays in the same WebView. If the render process dies, the
 * client drops its WebView reference and shows a toast.
 */
package com.renmerel.activitys.core.ui.post.article.video;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.util.WebVideoControl;

import app.util.ToastUtils;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Client for inline article videos; it also acts as the JavaScript bridge "renmerelVideoHandler" that
 * opens the fullscreen screen.
 */
public final class VideoWebViewClient extends WebViewClient {

    private WebView webView;

    private FragmentActivity activity;

    /**
     * Time in milliseconds of the last accepted fullscreen request; it starts at 0, so the first
     * request passes.
     */
    private long lastClickTime;

    static {
        new VideoWebViewClientFactory(null);
    }

    @JavascriptInterface
    public final void fullscreen(String uri) {
        if(uri != null) {
            // ignore requests that come within two seconds of the last one
            Number now = System.currentTimeMillis();
            // For example, with lastClickTime 10000, a call at 11500 gives 1500 and is dropped,
            // and a call at 12001 gives 2001 and opens the screen; a call at exactly 12000 is
            // dropped too, because the test is strictly greater.
            boolean elapsed = now.longValue() - this.lastClickTime > 2000L;
            Number number = elapsed?now:null;
            if(number != null) {
                this.lastClickTime = number.longValue();
                // The activity serves as the navigation context, and the uri travels as the
                // FULLSCREEN_WEBVIEW_URI string extra that the fullscreen activity's injector
                // reads back.
                ARouter.getInstance().build("/app/fullscreen_webview").withString("FULLSCREEN_WEBVIEW_URI", uri).navigation(this.activity);
            }
        }

    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        ToastUtils.showToast("Oops, webview render process gone!", view.getContext());
        this.webView = null;
        // Returning true tells the WebView the render process loss is handled, so the app keeps
        // running; the dead WebView must not be used again.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A missing request or URL leads to loading an empty string; each navigation is loaded in
        // the same WebView, and returning true stops the default handling.
        Uri url = request != null?request.getUrl():null;
        String target;
        if(url != null) {
            target = url.toString();
        } else {
            target = null;
        }

        if(target == null) {
            target = "";
        }
        view.loadUrl(target);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The script passes frames[0].location.href, the address of the page's first frame, to
        // fullscreen through the bridge registered in the constructor.
        WebVideoControl.Companion.injectWidescreenClickHandler("renmerelVideoHandler.fullscreen(frames[0].location.href)", view);
    }

    public VideoWebViewClient(FragmentActivity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;

        // a failed player binding is ignored
        try {
            // A null WebView is turned into an exception so it takes the same ignored path as a
            // failed binding.
            WebView boundView = this.webView;
            if(boundView == null) {
                throw new NullPointerException();
            }

            WebVideoControl.Companion.bindBilibiliPlayer(boundView, this.activity);
        } catch (Throwable e) {
            Object failure = ResultKt.createFailure(e);
        }

        WebView currentView = this.webView;
        if(currentView != null) {
            // Registered after the binding attempt and only when a WebView was given; from then
            // on, page scripts can call fullscreen, and those calls arrive on a WebView background
            // thread.
            currentView.addJavascriptInterface(this, "renmerelVideoHandler");
        }

    }

    public static final class VideoWebViewClientFactory {
        private VideoWebViewClientFactory() {
        }
        public /* synthetic */ VideoWebViewClientFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
