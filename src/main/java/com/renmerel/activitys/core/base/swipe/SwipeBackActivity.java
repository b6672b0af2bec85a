/*
 * Activity base that adds edge-swipe-to-close, portrait lock, ARouter field injection, a core
 * service handle and analytics pause and resume reporting. SwipeBackHelper has to see onCreate,
 * onPostCreate and onDestroy in that order for each activity, which the lifecycle overrides
 * provide.
 */
package com.renmerel.activitys.core.base.swipe;

import android.os.Bundle;

import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.umeng.analytics.MobclickAgent;

import app.activity.DisposableActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jude.swipebackhelper.SwipeBackHelper;
import com.jude.swipebackhelper.SwipeBackPage;

public abstract class SwipeBackActivity extends DisposableActivity {
   /**
    * Set in onCreate and cleared in onDestroy, so subclasses should only read it between them.
    */
   protected IKtCoreService mCoreService;

   public void enableSwipeBack(boolean enable) {
      // The page may be absent, for example before SwipeBackHelper.onCreate has run, so the null
      // check turns the call into a no-op.
      SwipeBackPage page = SwipeBackHelper.getCurrentPage(this);
      if(page != null) {
         page.setSwipeBackEnable(enable);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection runs before anything else reads fields that ARouter fills.
      ARouter.getInstance().inject(this);
      this.mCoreService = ARouter.getInstance().navigation(IKtCoreService.class);
      // 1 is Android's portrait orientation constant, so every subclass is locked to portrait.
      this.setRequestedOrientation(1);
      SwipeBackHelper.onCreate(this);
      // Must follow SwipeBackHelper.onCreate, which creates the page. 0.2F is the fraction passed
      // as the swipe edge width.
      SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0.2F);
   }

   protected void onDestroy() {
      super.onDestroy();
      this.mCoreService = null;
      SwipeBackHelper.onDestroy(this);
   }

   protected void onPause() {
      super.onPause();
      // Paired with onResume so the analytics SDK can measure each visible session of the
      // activity.
      MobclickAgent.onPause(this);
   }

   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      SwipeBackHelper.onPostCreate(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}
