/*
 * Route interceptor that enforces login state from flag bits in the postcard's extra. Bit 2
 * demands a signed-in user and otherwise redirects to the login route; bit 1 demands a signed-out
 * user. The login state comes from an IKtCoreService that ARouter looks up once, when the
 * interceptor is constructed.
 */
package com.renmerel.activitys.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.renmerel.activitys.core.repository.service.IKtCoreService;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义拦截器，拦截路由跳转，做一些自定义的处理
 */
@Interceptor(priority = 1)
public final class LoginInterceptor implements IInterceptor {
    private IKtCoreService coreService;

    public LoginInterceptor() {
        // 通过 ARouter 获取 IKtCoreService 服务
        Object service = ARouter.getInstance().navigation(IKtCoreService.class);
        // Throws if ARouter finds no service, so coreService is never null once construction
        // succeeds.
        Intrinsics.checkExpressionValueIsNotNull(service, "ARouter.getInstance().na\u2026tCoreService::class.java)");
        coreService = ((IKtCoreService) service);
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Intrinsics.checkParameterIsNotNull(postcard, "postcard");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        // Bit 2 is tested first, so an extra of 3 is always rejected. When logged out, the login
        // rule rejects it; when logged in, the logout rule does.
        if ((postcard.getExtra() & 2) == 2 && !coreService.isLogin()) {
            // 如果需要登录，而当前未登录，跳到登录界面
            callback.onInterrupt(new Exception("need login to do that"));
            // The redirect is issued after interrupting, so the requested route is dropped and the
            // login screen opens instead.
            ARouter.getInstance().build("/app/login").navigation();
        } else if ((postcard.getExtra() & 1) == 1 && coreService.isLogin()) {
            // 如果不能已登录状态下跳，则拦截
            callback.onInterrupt(new Exception("need logout to do that"));
        } else {
            // 其他的直接跳转
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
