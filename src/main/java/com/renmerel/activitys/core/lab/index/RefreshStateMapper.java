/*
 * Stateless singleton whose a(Object) entry point maps a PageDataSource to whatever its
 * getRefreshState returns.
 */
package com.renmerel.activitys.core.lab.index;

import android.arch.lifecycle.o;

import b.h_2;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.LoadState;
import com.renmerel.activitys.core.mvvm.PageDataSource;

@h_2
final class RefreshStateMapper implements android.arch.a.c.a_2 {

  public static final RefreshStateMapper INSTANCE;

  public final o<LoadState> toRefreshState(PageDataSource<Integer, Post> pageDataSource) {
    return pageDataSource.getRefreshState();
  }

  @Override
  public Object a(Object input) {
    // Input that is not a PageDataSource throws ClassCastException; null passes the cast and then
    // fails with NullPointerException.
    return toRefreshState((PageDataSource) input);
  }

  static {
    RefreshStateMapper instance = new RefreshStateMapper();
    INSTANCE = instance;
  }
}
