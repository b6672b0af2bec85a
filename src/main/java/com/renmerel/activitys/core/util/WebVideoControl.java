/*
 * Holds JavaScript snippets that pause or play the first video element inside a page's first
 * frame, a shared poster bitmap, and helpers that tie a WebView to a LifecycleOwner. The outer
 * class keeps these values in static fields set by its static block, and Companion reads them
 * through the access methods. Each bind call adds a new lifecycle observer, so binding one WebView
 * twice registers two observers.
 */
package com.renmerel.activitys.core.util;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Bitmap;
import android.webkit.WebView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class WebVideoControl {

  public static final Companion Companion = new Companion(null);
  private static final String pauseVideoScript;
  private static final String playVideoScript;
  private static final Lazy videoPosterLazy;

  public WebVideoControl() {
  }

  public static final String accessPauseVideoScript() {
    return pauseVideoScript;
  }

  public static final String accessPlayVideoScript() {
    return playVideoScript;
  }

  public static final Lazy accessVideoPosterLazy() {
    return videoPosterLazy;
  }

  /** The companion's call as a static member, for callers that name the class (Kotlin's @JvmStatic). */
  public static void bindWebViewLifecycle(WebView webView, LifecycleOwner owner) {
    Companion.bindWebViewLifecycle(webView, owner);
  }

  public static final class Companion {

    public final Bitmap getVideoPoster() {
      return getVideoPosterValue();
    }

    public final String getPauseVideoScript() {
      return WebVideoControl.accessPauseVideoScript();
    }

    public final String getPlayVideoScript() {
      return WebVideoControl.accessPlayVideoScript();
    }

    public final void bindBilibiliPlayer(WebView webView, LifecycleOwner owner) {
      Intrinsics.checkParameterIsNotNull(webView, "webView");
      Intrinsics.checkParameterIsNotNull(owner, "owner");
      // Same pattern as bindWebViewLifecycle, with a different observer type.
      owner.getLifecycle().addObserver(new BilibiliPlayerLifecycleBinding(webView));
    }

    public final void bindWebViewLifecycle(WebView webView, LifecycleOwner owner) {
      Intrinsics.checkParameterIsNotNull(webView, "webView");
      Intrinsics.checkParameterIsNotNull(owner, "owner");
      owner.getLifecycle().addObserver(new WebViewLifecycleBinding(webView));
    }

    public final void injectWidescreenClickHandler(String func, WebView webView) {
      Intrinsics.checkParameterIsNotNull(func, "func");
      Intrinsics.checkParameterIsNotNull(webView, "webView");
      // func is inserted as the listener body, so it must be valid JavaScript statements. The
      // script expects frames[0] and an element with class btn-widescreen to exist in the page.
      String js =
          "\n                frames[0].document.getElementsByClassName(\"btn-widescreen\")[0].addEventListener(\"click\", function(event) { "
              + func + " })\n                ";
      // StringsKt.trimIndent is applied before the script is run.
      webView.evaluateJavascript(StringsKt.trimIndent(js), null);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * PosterFactory creates the bitmap on the first call, and the same instance is returned
     * afterwards. The property reference read here does not affect the result.
     */
    private final Bitmap getVideoPosterValue() {
      Lazy lazy = WebVideoControl.accessVideoPosterLazy();
      Companion companion = WebVideoControl.Companion;
      KProperty property = $$delegatedProperties[0];
      return (Bitmap) lazy.getValue();
    }

    /**
     * Holds one reflective reference to a VIDEO_POSTER getter on Companion, filled by the static
     * block below.
     */
    static final KProperty[] $$delegatedProperties;

    static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "VIDEO_POSTER", "getVIDEO_POSTER()Landroid/graphics/Bitmap;");
      Reflection.property1(reference);
      properties[0] = reference;
      $$delegatedProperties = properties;
    }
  }

  static {
    pauseVideoScript = "frames[0].document.getElementsByTagName(\"video\")[0].pause()";
    playVideoScript = "frames[0].document.getElementsByTagName(\"video\")[0].play()";
    // The lazy defers building the poster until getVideoPoster is first called.
    videoPosterLazy = LazyKt.lazy(PosterFactory.INSTANCE);
  }
}
