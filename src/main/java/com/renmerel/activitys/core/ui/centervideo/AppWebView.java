/*
 * A WebView subclass set up for embedded video: each constructor enables JavaScript, always allows
 * mixed HTTP/HTTPS content, loads images automatically, paints a black background, installs
 * VideoChromeClient for the video poster and CenterWebViewClient, and hides scroll bars and
 * overscroll effects. The five constructors repeat the same setup line for line, so the view
 * behaves the same whether it is created in code or inflated from XML. Any change to the settings
 * must be copied into all five. attachActivity then passes the view and its host activity to
 * WebViewBridge.bindLifecycleTo.
 */
package com.renmerel.activitys.core.ui.centervideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renmerel.activitys.core.ext.WebViewBridge;

public final class AppWebView extends WebView {

    /**
     * 在 onCreate() 中调用，将 [WebView] 绑定到宿主 Activity。
     *
     * @param activity 宿主 Activity。
     */
    public final void attachActivity(AppCompatActivity activity) {
        // No constructor calls this, so a view the host never attaches is never passed to
        // bindLifecycleTo.
        WebViewBridge.bindLifecycleTo(this, activity);
    }

    public AppWebView(Context ctx) {
        super(ctx);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Unless mixed content is always allowed, WebView blocks HTTP media or frames inside an
        // HTTPS page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        // Black fills any area the page leaves undrawn.
        setBackgroundColor(Color.BLACK);
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new CenterWebViewClient());

        // Scroll bars and the overscroll effect are switched off, so only page content shows.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The inflation path, which receives the XML attributes.
     */
    public AppWebView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        setBackgroundColor(Color.BLACK);
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new CenterWebViewClient());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public AppWebView(Context ctx, AttributeSet attrs, int defaultStyle) {
        super(ctx, attrs, defaultStyle);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        setBackgroundColor(Color.BLACK);
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new CenterWebViewClient());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @SuppressLint("ObsoleteSdkInt")
    public AppWebView(Context ctx, AttributeSet attrs, int defaultStyle, int defaultStyleResource) {
        super(ctx, attrs, defaultStyle, defaultStyleResource);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        setBackgroundColor(Color.BLACK);
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new CenterWebViewClient());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Passes the boolean to WebView's four-argument constructor that takes a boolean last, then
     * applies the same setup as the other constructors.
     */
    @SuppressLint("ObsoleteSdkInt")
    public AppWebView(Context ctx, AttributeSet attrs, int defaultStyle, boolean defaultStyleResource) {
        super(ctx, attrs, defaultStyle, defaultStyleResource);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        setBackgroundColor(Color.BLACK);
        setWebChromeClient(new VideoChromeClient());
        setWebViewClient(new CenterWebViewClient());

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
