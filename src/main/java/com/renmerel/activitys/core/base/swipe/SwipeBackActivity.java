package com.renmerel.activitys.core.base.swipe;

import android.os.Bundle;

import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.umeng.analytics.MobclickAgent;

import app.activity.DisposableActivity;

import d.b.a.a.c.ARouter;
import d.l.a.c_2;
import d.l.a.e_2;

public abstract class SwipeBackActivity extends DisposableActivity {
   protected IKtCoreService mCoreService;

   public void enableSwipeBack(boolean enable) {
      e_2 page = c_2.b(this);
      if(page != null) {
         page.a(enable);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection runs before the core service lookup and the remaining setup.
      ARouter.getInstance().inject(this);
      this.mCoreService = ARouter.getInstance().navigation(IKtCoreService.class);
      // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, fixing every subclass to portrait.
      this.setRequestedOrientation(1);
      c_2.c(this);
      // Assumes c_2.b returns non-null right after c_2.c, unlike enableSwipeBack, which checks.
      c_2.b(this).a(0.2F);
   }

   protected void onDestroy() {
      super.onDestroy();
      this.mCoreService = null;
      c_2.d(this);
   }

   protected void onPause() {
      super.onPause();
      // Paired with MobclickAgent.onResume in onResume for session tracking.
      MobclickAgent.onPause(this);
   }

   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      c_2.e(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}
