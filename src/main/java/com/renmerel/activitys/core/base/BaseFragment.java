/*
 * Base fragment for PageView screens. In onCreate it resolves IKtCoreService through ARouter and
 * subscribes itself to system actions. It clears the service in onDestroy and the view cache in
 * onDestroyView, so getCoreService is non-null only between those two callbacks if the lookup
 * succeeded. Finishing the page and getting the activity both go through the host activity, which
 * may be absent when the fragment is detached. The loading dialogs are only held here, for
 * PageView callers to set and read.
 */
package com.renmerel.activitys.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renmerel.activitys.core.arch.SystemActionKt;
import com.renmerel.activitys.core.mvvm.PageView;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common.android.kit.ui.base.fragment.CommonFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends CommonFragment implements PageView {
   private LoadingDialog transparentLoading;
   private ProgressDialog loading;
   private IKtCoreService coreService;

   /**
    * Returns Unit.INSTANCE when a host activity was finished, or null when the fragment has no
    * activity, which lets callers tell whether anything happened.
    */
   public final Unit finishActivity() {
      Activity activity = this.getActivity();
      Unit result;
      if(activity != null) {
         activity.finish();
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      return result;
   }

   public void finishPage() {
      this.finishActivity();
   }

   public android.app.ProgressDialog getLoading() {
      return this.loading;
   }

   protected final IKtCoreService getCoreService() {
      return this.coreService;
   }

   public LoadingDialog getTransparentLoading() {
      return this.transparentLoading;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Looked up here rather than at construction, so the service exists only while the fragment
      // is created.
      this.coreService = ARouter.getInstance().navigation(IKtCoreService.class);
      SystemActionKt.subscribeSystemAction(this);
   }

   public void onDestroy() {
      super.onDestroy();
      // Released so the destroyed fragment no longer refers to the service.
      this.coreService = null;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // The view cache is cleared when the view hierarchy goes, even though the fragment may live
      // on and later inflate new views.
      this._$_clearFindViewByIdCache();
   }

   /**
    * Throws a NullPointerException instead of returning null when the fragment is not attached, so
    * call it only while attached.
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

   public void setTransparentLoading(LoadingDialog transparentLoading) {
      this.transparentLoading = transparentLoading;
   }
}
