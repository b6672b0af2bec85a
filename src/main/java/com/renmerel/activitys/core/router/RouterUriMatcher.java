/*
 * Shared UriMatcher that sorts URIs by host and path into the ARTICLE, BROWSER, FEATURE and
 * COLLECTION codes; anything else gets UriMatcher.NO_MATCH. The table is filled once in the static
 * block and queried through companion.match.
 */
package com.renmerel.activitys.core.router;

import android.content.UriMatcher;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RouterUriMatcher {

  public static final int ARTICLE = 1;

  public static final int BROWSER = 2;

  public static final int FEATURE = 3;

  public static final int COLLECTION = 4;

  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  public static final RouterUriMatcher.Companion companion = new RouterUriMatcher.Companion((DefaultConstructorMarker)null);

  public static final UriMatcher getMatcher() {
    return matcher;
  }

  public static final class Companion {
    public final int match(Uri uri) {
      Intrinsics.checkParameterIsNotNull(uri, "uri");
      return RouterUriMatcher.getMatcher().match(uri);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public RouterUriMatcher() {
  }

  static {
    UriMatcher uriMatcher = matcher;
    // '#' matches only a numeric segment, so post/42 yields 1 while post/abc does not match. post
    // and article share code 1, and feature and postsso share 3.
    uriMatcher.addURI("post", "#", 1);
    uriMatcher.addURI("article", "#", 1);
    uriMatcher.addURI("feature", "#", 3);
    uriMatcher.addURI("postsso", "#", 3);
    // '*' matches any single segment, so both browser/internal and browser/external yield 2.
    uriMatcher.addURI("browser", "*", 2);
    // Only the exact path collection under host my yields 4.
    uriMatcher.addURI("my", "collection", 4);
  }
}
