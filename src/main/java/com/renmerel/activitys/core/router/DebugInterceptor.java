package com.renmerel.activitys.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import d.b.a.a.c.ARouter;

import i.b0.d.Intrinsics;

/**
 * 开发者选项拦截器
 */
@Interceptor(priority = 2)
public final class DebugInterceptor implements IInterceptor {

  @Override
  public void process(Postcard postcard, InterceptorCallback callback) {
    Intrinsics.b(postcard, "postcard");
    Intrinsics.b(callback, "callback");
    if ((postcard.getExtra() & 4) == 4 && !ARouter.a()) {
      callback.onInterrupt(new Exception("only available in debug mode"));
    } else {
      callback.onContinue(postcard);
    }
  }

  @Override
  public void init(Context context) {
  }
}
