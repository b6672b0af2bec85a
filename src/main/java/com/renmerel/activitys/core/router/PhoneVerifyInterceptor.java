/*
 * Route interceptor that stops routes flagged with extra bit 8 when the current profile exists but
 * is not phone verified, then opens the phone verification tip route. profileRepository is
 * assigned from AppComponent in init, so process relies on init having run first.
 */
package com.renmerel.activitys.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.ui.profile.phone.VerifyPhoneException;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * 路由验证手机号码拦截器
 */
@Interceptor(priority = 3)
public final class PhoneVerifyInterceptor implements IInterceptor {
  private UserRepository profileRepository;

  @Override
  public void init(Context ctx) {
    Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    AppComponent component = AppComponent.get();
    this.profileRepository = component.userRepository();
  }

  @Override
  public void process(Postcard postcard, InterceptorCallback cb) {
    Intrinsics.checkParameterIsNotNull(postcard, "postcard");
    Intrinsics.checkParameterIsNotNull(cb, "cb");

    try {
      // Routes without bit 8 skip the profile lookup entirely.
      if ((postcard.getExtra() & 8) != 8) {
        cb.onContinue(postcard);
        return;
      }
      Profile profile = this.profileRepository.getProfile();
      // A null profile lets the route through, so the check only applies once a profile is
      // available.
      if (profile == null ||  profile.isVerified()) {
        cb.onContinue(postcard);
        return;
      }
      // Throwing sends the unverified case into the catch block, which interrupts the route and
      // then shows the tip screen.
      throw new VerifyPhoneException();
    } catch (VerifyPhoneException exception) {
      cb.onInterrupt(exception);
      ARouter.getInstance().build("/app/phone_verify_tip").navigation();
    }
  }

  public PhoneVerifyInterceptor() {
    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
  }
}
