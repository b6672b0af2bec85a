/*
 * Route interceptor that blocks any route whose extra has bit 4 set unless ARouter reports a
 * debuggable build; all other routes continue unchanged. Its priority 2 sits between the login (1)
 * and phone-verification (3) interceptors.
 */
package com.renmerel.activitys.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 开发者选项拦截器
 */
@Interceptor(priority = 2)
public final class DebugInterceptor implements IInterceptor {

  @Override
  public void process(Postcard postcard, InterceptorCallback callback) {
    Intrinsics.checkParameterIsNotNull(postcard, "postcard");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // The mask isolates bit 4, so an extra of 6 still counts as debug-only and is blocked in a
    // non-debuggable build.
    if ((postcard.getExtra() & 4) == 4 && !ARouter.debuggable()) {
      callback.onInterrupt(new Exception("only available in debug mode"));
    } else {
      callback.onContinue(postcard);
    }
  }

  @Override
  public void init(Context context) {
  }
}
