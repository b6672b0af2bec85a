/*
 * Plays a web video in a fullscreen activity reached through the router path
 * "/app/fullscreen_webview". onCreate sets up the window before it inflates the layout and wires
 * the close button. It then builds the video HTML from uri on an IO thread and, back on the main
 * thread, loads that HTML into the WebView. initWebView enables JavaScript and registers a close
 * bridge, then attaches WebClient. After each page load WebClient injects a click handler that
 * calls this bridge, so the page itself can finish the activity. View lookups go through a
 * per-activity cache.
 */
package com.renmerel.activitys.core.ui.post.article.video;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ext.ObservableExtKt;
import com.renmerel.activitys.core.util.PostHtmlUtil;
import com.renmerel.activitys.core.util.WebVideoControl;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.Callable;

@Route(path = "/app/fullscreen_webview")
public final class FullscreenWebViewActivity extends BaseActivity {

    /**
     * Maps view ids to views already found; created on first lookup by _$_findCachedViewById.
     */
    private HashMap findViewCache;

    private static final String JS_BRIDGE = "renmerelHandler";

    private static final String TAG = "FullscreenWebView";

    public static final Companion Companion = new Companion(null);

    /**
     * Set from the intent extra of the same name by
     * FullscreenWebViewActivity$$ARouter$$Autowired.inject; buildContent reads it only when its
     * callable runs.
     */
    @Autowired(name = "FULLSCREEN_WEBVIEW_URI")
    public String uri;

    // landscape, without status bar and system bars
    private final void fullscreen() {
        setRequestedOrientation(0);
        final Window window = getWindow();
        int flags = window.getAttributes().flags;
        flags |= 1024;
        window.getAttributes().flags = flags;
        Window decorWindow = getWindow();
        final View decorView = decorWindow.getDecorView();
        decorView.setSystemUiVisibility(5894);
    }

    private final Single<String> buildContent() {
        // fromCallable defers building the HTML until subscription, so the work runs on the
        // scheduler chosen by subscribeOn in onCreate.
        Single<String> single = Single.fromCallable(new Callable<String>() {
            @Override
            public final String call() {
                return PostHtmlUtil.buildVideoHtml(uri);
            }
        });
        return single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is disabled for this screen.
        this.enableSwipeBack(false);
        // Runs before setContentView so the window and decor view are configured before the layout
        // is inflated.
        this.fullscreen();
        this.setContentView(R.layout.activity_fullscreen_webview);
        FrameLayout closeView = (FrameLayout) this._$_findCachedViewById(ViewIds.closeFl);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FullscreenWebViewActivity.this.finish();
            }
        });
        // The HTML is built on the IO scheduler and delivered on the main thread, where WebView
        // calls have to be made.
        Single<String> content = this.buildContent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ObservableExtKt.bindLifecycle(content, this).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                // The WebView is set up only when HTML was produced.
                if (it != null) {
                    FullscreenWebViewActivity.this.initWebView(it);
                }

            }
        });
    }

    private final void initWebView(String html) {
        WebView webView = (WebView) this._$_findCachedViewById(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(0);
        // Its close method becomes callable from page scripts through the bridge registered below;
        // such JavaScript calls arrive on a WebView background thread, not the main thread.
        Object webInterface = new Object() {
            @JavascriptInterface
            public final void close() {
                FullscreenWebViewActivity.this.finish();
            }
        };
        // The bridge name must match the "renmerelHandler.close()" script injected in
        // WebClient.onPageFinished, or the page's close button does nothing.
        webView.addJavascriptInterface(webInterface, "renmerelHandler");
        WebViewClient webClient = new FullscreenWebViewActivity.WebClient();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new VideoChromeClient());
        // The HTML is loaded as data under a fixed base URL, which serves as the page's origin for
        // relative links and requests; no history URL is given.
        webView.loadDataWithBaseURL("https://www.bilibili.com", html, "text/html;charset=UTF-8", null, null);
        WebVideoControl.Companion videoControl = WebVideoControl.Companion;
        videoControl.bindWebViewLifecycle(webView, this);
        WebVideoControl.Companion.bindBilibiliPlayer(webView, this);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Only clears entries; the map itself stays for later lookups.
        if(this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(Integer.valueOf(id));
        // A stored null also counts as a miss, so an id absent from the layout is searched again
        // with findViewById on every call.
        if(view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Holds no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page load, including navigations reloaded by
            // shouldOverrideUrlLoading, so the handler script is injected again each time.
            WebVideoControl.Companion.injectWidescreenClickHandler("renmerelHandler.close()", view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // With a WebView, every navigation is reloaded in this same view by loadUrl, and a
            // request without a URL loads an empty string; true is returned in every case, even
            // when view is null.
            if (view != null) {
                Uri url = request != null?request.getUrl():null;
                String target;
                if (url != null) {
                    target = url.toString();
                    if (target != null) {
                        view.loadUrl(target);
                        return true;
                    }
                }

                target = "";
                view.loadUrl(target);
            }

            return true;
        }

        /**
         * Package-private, so only code in this package, such as initWebView, creates it.
         */
        WebClient() {
        }
    }
}
