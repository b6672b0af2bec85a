/*
 * Activity routed at "/app/fullscreen_webview" that shows the page at the injected url in a
 * fullscreen WebView. onCreate sets up the window before setContentView, then setupWebView turns
 * on JavaScript, registers a close object for page scripts, installs the clients and ties the
 * WebView to this activity's lifecycle. The page can close the activity through that script
 * object, and the closeFl view does the same natively.
 */
package com.renmerel.activitys.core.post.ui.activity;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.CoreResources;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.misc.util.WebViewUtils;
import com.renmerel.activitys.core.post.ui.web.PostWebChromeClient;

import java.util.HashMap;

@Route(path = "/app/fullscreen_webview")
public final class FullscreenWebViewActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    @Autowired(name = "FULLSCREEN_WEBVIEW_URI")
    public String url;
    private HashMap viewCache;

    /**
     * Called before setContentView in onCreate, so orientation and window flags are set before the
     * layout is inflated.
     */
    private final void configureWindow() {
        setRequestedOrientation(0);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= 1024;
        window = getWindow();
        View decorView = window.getDecorView();
        // Immersive sticky fullscreen: hides the status and navigation bars
        decorView.setSystemUiVisibility(5894);
    }

    private final void setupWebView() {
        WebView webView = (WebView) getCachedView(CoreResources.Ids.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(0);
        // Page scripts can reach only @JavascriptInterface methods, so close is the single native
        // call the page gets; the injected handler from FullscreenWebViewClient calls it by this
        // registered name.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public final void close() {
                FullscreenWebViewActivity.this.finish();
            }
        }, "renmerelHandler");
        // This client keeps every navigation inside this WebView and adds the close hook each time
        // a page finishes.
        webView.setWebViewClient((WebViewClient) new FullscreenWebViewClient());
        webView.setWebChromeClient((WebChromeClient) new PostWebChromeClient());
        webView.loadUrl(this.url);
        WebViewUtils.Companion webViewUtils = WebViewUtils.Companion;
        LifecycleOwner owner = this;
        // Both bindings use this activity as the lifecycle owner, so pause, resume and destroy of
        // the WebView follow the activity rather than being called here.
        webViewUtils.bindWebViewLifecycle(webView, owner);
        WebViewUtils.Companion.bindBilibiliPlayerLifecycle(webView, owner);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Same id-to-view cache as LaunchActivity; clearViewCache empties it so views are looked up
     * again.
     */
    @Override
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        configureWindow();
        setContentView(CoreResources.Layouts.activity_fullscreen_webview);
        setupWebView();
        ((FrameLayout) getCachedView(CoreResources.Ids.closeFl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FullscreenWebViewActivity.this.finish();
            }
        });
    }
}
