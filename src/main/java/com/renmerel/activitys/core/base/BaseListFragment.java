/*
 * Base for list pages built on OffsetPipelineFragment, with the same PageView behaviour as
 * BaseFragment. It resolves IKtCoreService through ARouter and subscribes to system actions in
 * onCreate, and drops the service in onDestroy. Unlike BaseFragment, the service can also be
 * replaced through a protected setter. The view-cache methods are redeclared abstract, so each
 * concrete subclass must supply them, and onDestroyView calls the subclass's clear method. The
 * list adapter from the parent class is exposed to subclasses as a RecyclerView.Adapter.
 */
package com.renmerel.activitys.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerel.activitys.core.arch.SystemActionKt;
import com.renmerel.activitys.core.mvvm.PageView;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ui.base.OffsetPipelineFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseListFragment<T> extends OffsetPipelineFragment<T> implements PageView {
   private HashMap _$_findViewCache;
   private LoadingDialog transparentLoading;
   private ProgressDialog loading;
   private IKtCoreService mCoreService;

   /**
    * When detached there is nothing to finish, so this does nothing instead of throwing.
    */
   public void finishPage() {
      Activity activity = this.getActivity();
      if(activity != null) {
         activity.finish();
      }

   }

   /**
    * Returns the adapter the parent class holds, typed loosely so subclasses need not know its
    * item type.
    */
   protected final RecyclerView.Adapter<?> getAdapter() {
      return this.getMAdapter();
   }

   public android.app.ProgressDialog getLoading() {
      return this.loading;
   }

   protected final IKtCoreService getMCoreService() {
      return this.mCoreService;
   }

   public LoadingDialog getTransparentLoading() {
      return this.transparentLoading;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Valid from here until onDestroy, unless a subclass replaces it through setMCoreService.
      this.mCoreService = ARouter.getInstance().navigation(IKtCoreService.class);
      SystemActionKt.subscribeSystemAction(this);
   }

   public void onDestroy() {
      super.onDestroy();
      this.mCoreService = null;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Calls the abstract clear method, so whatever a subclass keeps in its cache is released
      // with the views.
      this._$_clearFindViewByIdCache();
   }

   /**
    * Throws a NullPointerException when the fragment has no host activity.
    */
   public Activity receiveActivity() {
      FragmentActivity activity = this.getActivity();
      if(activity == null) {
         Intrinsics.throwNpe();
      }

      return activity;
   }

   public void setLoading(android.app.ProgressDialog loading) {
      this.loading = loading;
   }

   protected final void setMCoreService(IKtCoreService mCoreService) {
      this.mCoreService = mCoreService;
   }

   public void setTransparentLoading(LoadingDialog transparentLoading) {
      this.transparentLoading = transparentLoading;
   }

   /**
    * Abstract here, so each concrete list fragment must provide its own cached lookup.
    */
   @Override
   public abstract View _$_findCachedViewById(int id);

   @Override
   public abstract void _$_clearFindViewByIdCache();
}
