/*
 * Base activity that hands itself to the PageView contract and keeps the two loading dialogs that
 * code behind that contract reads and writes. It also keeps a per-activity cache of views looked
 * up by id, which it fills lazily and clears when the activity is destroyed. Swipe-back, routing
 * and analytics setup come from SwipeBackActivity.
 */
package com.renmerel.activitys.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.renmerel.activitys.core.base.swipe.SwipeBackActivity;
import com.renmerel.activitys.core.mvvm.PageView;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import java.util.HashMap;

public abstract class BaseActivity extends SwipeBackActivity implements PageView {
   /**
    * Maps a boxed view id to its View; it stays null until the first cached lookup.
    */
   private HashMap _$_findViewCache;
   private LoadingDialog transparentLoading;
   private ProgressDialog loading;

   public void finishPage() {
      this.finish();
   }

   public android.app.ProgressDialog getLoading() {
      return this.loading;
   }

   public LoadingDialog getTransparentLoading() {
      return this.transparentLoading;
   }

   protected void onDestroy() {
      super.onDestroy();
      this._$_clearFindViewByIdCache();
   }

   public Activity receiveActivity() {
      return this;
   }

   public void setLoading(android.app.ProgressDialog loading) {
      this.loading = loading;
   }

   public void setTransparentLoading(LoadingDialog transparentLoading) {
      this.transparentLoading = transparentLoading;
   }

   /**
    * A miss calls findViewById and stores the result, so a second call with the same id skips the
    * search. A null result is stored too, but reading it back counts as a miss, so ids missing
    * from the layout are searched on every call.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Drops the cached views so they are not held after the activity goes away.
    */
   public void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }
}
