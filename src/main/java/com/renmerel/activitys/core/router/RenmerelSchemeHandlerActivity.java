/*
 * Transparent activity that turns an incoming intent URI into a target and dispatches it.
 * resolveSchemeUri maps known hosts via RouterUriMatcher and maps all other hosts under /app/.
 * handleUri then sends scheme-less results to ARouter and opens the others through
 * ContextExtKt.view. A 500 ms timer closes the activity afterwards.
 */
package com.renmerel.activitys.core.router;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ext.ContextExtKt;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 接收外部 scheme ，将其转换为内部使用的 Uri
 */
public final class RenmerelSchemeHandlerActivity extends BaseActivity {
  /**
   * Lazily created map from view id to view, filled by _$_findCachedViewById.
   */
  private HashMap _$_findViewCache;

  private final Uri resolveSchemeUri(Uri uri) {
    switch (RouterUriMatcher.companion.match(uri)) {
      case RouterUriMatcher.ARTICLE: {
        // Example: host post with path 123 matches ARTICLE and becomes
        // /app/post?POST_WORD_PRESS_ID=123; FEATURE below builds the same route with POST_SSO_ID
        // instead.
        return new Uri.Builder().path("/app/post").appendQueryParameter("POST_WORD_PRESS_ID", uri.getLastPathSegment()).build();
      }

      case RouterUriMatcher.FEATURE: {
        return new Uri.Builder().path("/app/post").appendQueryParameter("POST_SSO_ID", uri.getLastPathSegment()).build();
      }

      case RouterUriMatcher.BROWSER: {
        Collection<String> pathSegments = uri.getPathSegments();
        Intrinsics.checkExpressionValueIsNotNull((Object) pathSegments, "uri.pathSegments");
        // Only the first path segment selects the browser mode. An empty path, an unknown segment,
        // or external without a link all fall through to the null return.
        if (!pathSegments.isEmpty()) {
          String segment = (String) uri.getPathSegments().get(0);
          if (segment != null) {
            switch (segment) {
              case "internal": {
                //内部浏览器
                String link = uri.getQueryParameter("link");
                // A missing link becomes an empty BROWSER_URL, while allow_scheme is copied into
                // disable_block as given.
                return new Uri.Builder()
                    .path("/app/browser")
                    .appendQueryParameter("BROWSER_URL", link == null ? "" : link)
                    .appendQueryParameter("disable_block", uri.getQueryParameter("allow_scheme"))
                    .build();
              }

              case "external": {
                //外部浏览器
                if (uri.getQueryParameter("link") != null) {
                  // The link itself is the result, so a link with a scheme is later opened by
                  // ContextExtKt.view rather than by ARouter.
                  return Uri.parse(uri.getQueryParameter("link"));
                }
                break;
              }
            }
          }
        }
        // Null makes onCreate skip dispatch, so the activity only waits and closes.
        return null;
      }

      case RouterUriMatcher.COLLECTION:
        //我的收藏
        return Uri.parse("/app/my_favorite");
    }

    // Unmatched URIs are mapped by host. For example, host news with path /a/b and query x=1
    // becomes /app/news/a/b?x=1.
    Uri.Builder builder = new Uri.Builder();
    builder.path("/app/" + uri.getHost());

    String encodedPath = uri.getEncodedPath();
    // A path of just "/" has length 1 and counts as absent, so nothing is appended for it.
    encodedPath = encodedPath != null && encodedPath.length() > 1 ? encodedPath : null;
    if (encodedPath != null) builder.appendEncodedPath(encodedPath.substring(1)); // the path's own leading '/' would double the builder's

    String encodedQuery = uri.getEncodedQuery();
    encodedQuery = encodedQuery != null && encodedQuery.length() > 0 ? encodedQuery : null;
    if (encodedQuery != null) builder.encodedQuery(encodedQuery);

    return builder.build();
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (_$_findViewCache != null) _$_findViewCache.clear();
  }

  @Override
  public View _$_findCachedViewById(int id) {
    // A view that is not found is stored as null, so it is looked up again on every later call.
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }

    View view = (View) _$_findViewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      _$_findViewCache.put(id, view);
    }

    return view;
  }

  public final void handleUri(Uri uri) {
    Intrinsics.checkParameterIsNotNull(uri, "uri");
    // Routes built above carry no scheme and go through ARouter with this activity as context;
    // navigation errors are logged instead of propagated.
    if (uri.getScheme() == null) {
      try {
        ARouter.getInstance().build(uri).navigation(this);
      } catch (Exception e) {
        app.log.Logger.error("RenmerelSchemeHandlerActivity", e);
      }
    } else {
      ContextExtKt.view(this, uri, false);
    }
  }

  @Override
  @SuppressLint({"CheckResult"})
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Color 0 is fully transparent and -1 is MATCH_PARENT, so the view fills the window without
    // drawing anything.
    View view = new View(this);
    view.setBackgroundColor(0);
    view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    setContentView(view);
    Intent intent = this.getIntent();
    Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
    Uri data = intent.getData();
    if (data != null) {
      Uri it = this.resolveSchemeUri(data);
      if (it != null) {
        this.handleUri(it);
      }
    }

    // Close this transparent activity shortly after dispatching the uri.
    Single.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
      @Override
      public final void accept(Long it) {
        // The timer can fire after the activity is already destroyed, so finish is skipped in that
        // case.
        if (!RenmerelSchemeHandlerActivity.this.isDestroyed()) {
          RenmerelSchemeHandlerActivity.this.finish();
        }
      }
    });
  }
}
