/*
 * Runs the launch sequence that leads to MainActivity. On first run, judged by the OPENED_V4
 * preference, it shows a welcome fragment and requests no ad. Otherwise it requests a splash ad
 * and reacts to the ad callbacks. A failed ad leads to one fallback ad and then to a brand
 * animation. A shown ad replaces the brand block, and a close or the end of the animation opens
 * MainActivity. Every delayed step runs through the shared handler and checks isDestroyed first.
 */
package com.renmerel.activitys.ui.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.renmerel.activitys.R;
import com.renmerel.activitys.core.ad.AdErrorWrapper;
import com.renmerel.activitys.core.ad.AdManager;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.prefs.PrefsUtils;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.factory.ServiceFactory;
import com.renmerel.activitys.ui.activity.MainActivity;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.log.core.Logger;
import com.renmerel.android.common.util.ActivityNavigator;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.UriUtils;
import com.evtatia.advertising.OnAdEventListener;

public class LaunchActivity extends BaseActivity implements OnAdEventListener {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_launch;
  }

  private UserService contentService = ServiceFactory.getDefaultService();

  @Override
  protected void beforeSetContentView() {
    // Fullscreen is set before the layout is attached. The ad retry state restarts at 0 on each
    // creation.
    getWindow().setFlags(WindowManager.LayoutParams
        .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    adRetryState = 0;
  }

  @Override
  protected void initViews() {
    StatusBarUtils.apply(this);
    StatusBarUtils.applyFullscreen(this);
    // First run: the WelcomeFragment transaction on the window content view runs 500 ms later with
    // launch_welcome_in. The early return means no ad is requested.
    if (!PrefsUtils.getBoolean("OPENED_V4")) {
      handler.postDelayed(() -> {
        if (!isDestroyed()) {
          getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.launch_welcome_in, 0)
              .b(android.R.id.content, new WelcomeFragment())
              .c();
        }
      }, 500);
      return;
    }
    try {
      // The activity is its own ad listener, so results arrive through the callbacks below. A
      // synchronous exception goes straight to the brand animation.
      AdManager.getInstance().showSplashAd(this, findView(R.id.ad_container), this);
    } catch (Exception e) {
      Logger.error("inad", new AdErrorWrapper(e));
      startSplashAnimation();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSwipeBackEnabled(false);
    Analytics.trackPage("MainPage");
  }

  /**
   * Left empty so back presses are ignored during launch.
   */
  @Override
  public void onBackPressed() {
  }

  // 0: primary splash ad, 1: fallback splash ad requested, 2: no more ads to try
  private int adRetryState;

  @Override
  public void onShowFailed() {
    Logger.debug("inad", "splash ad onShowFailed");
    if (isDestroyed()) {
      return;
    }
    // Example: a first failure at state 0 moves to 1 and requests the fallback ad. If that call
    // throws, the break reaches the animation with the state still at 1. A failure at state 1 sets
    // 2 and animates, and any later failure animates again.
    switch (adRetryState) {
      case 0:
        try {
          adRetryState = 1;
          AdManager.getInstance().showFallbackSplashAd(this, findView(R.id.ad_container), this);
          return;
        } catch (Exception e) {
          Logger.error("inad", new AdErrorWrapper(e));
          break;
        }
      case 1:
        adRetryState = 2;
        break;
      default:
        break;
    }
    startSplashAnimation();
  }

  @Override
  public void onShowSuccess() {
    Logger.debug("inad", "splash ad onShowSuccess");
    if (isDestroyed()) {
      return;
    }
    // After 600 ms the brand block fades out over 350 ms and is hidden, then the ad tag is shown.
    handler.postDelayed(() -> {
      if (isDestroyed()) {
        return;
      }
      View brandView = findView(R.id.brand_fl);
      AlphaAnimation mHideAnimation = new AlphaAnimation(1, 0);
      mHideAnimation.setDuration(350);
      brandView.startAnimation(mHideAnimation);
      brandView.setVisibility(View.GONE);
      showViews(R.id.ad_tag_tv);
    }, 600);
  }

  @Override
  public void onAdClick(String url) {
    Logger.debug("inad", String.format("splash ad onAdClick : %s", url));
    if (isDestroyed()) {
      return;
    }
    if (!TextUtils.isEmpty(url)) {
      // Only a url with a non-empty target parameter is acted on. Otherwise the click is ignored.
      String target = UriUtils.getQueryParameter(url, "target");
      if (!TextUtils.isEmpty(target)) {
        String path = UriUtils.getPath(target);
        Analytics.trackEvent("MainPage_AD", TextUtils.equals(path, "ar") ? "ClickDyson" :
            "ClickAD", "Splash");
        // The target is wrapped as the open parameter that MainActivity.onCreate forwards. This
        // screen then finishes without going through goToMain.
        ActivityNavigator.openUri(new Uri.Builder().scheme("renmerel").authority("home")
            .appendQueryParameter
                ("open", target).build(), this);
        finish();
      }
    }
  }

  @Override
  public void onAdClosed() {
    Logger.debug("inad", "splash ad onAdClosed");
    goToMain();
  }

  /**
   * Shared by every delayed step and set to null in onDestroy, which is why each posted step
   * checks isDestroyed before touching it.
   */
  private Handler handler = new Handler();

  @Override
  public void onDestroy() {
    super.onDestroy();
    handler = null;
  }

  private void startSplashAnimation() {
    if (isDestroyed()) {
      return;
    }
    final View slogonTextView = findView(R.id.slogon_tv);
    final View circleImageView = findView(R.id.logo_center_iv);
    // Scaled by the animated fraction, the slogan moves down 15 dp and fades in while the logo
    // moves up 15 dp.
    final int sourceTranslationY = ActivityNavigator.dpToPx(15, this);
    final int mTargetTranslationY = -ActivityNavigator.dpToPx(15, this);
    ValueAnimator mBrandAnimator = ValueAnimator.ofFloat(0, 1);
    mBrandAnimator.setDuration(350);
    mBrandAnimator.addUpdateListener(animation -> {
      float value = animation.getAnimatedFraction();
      slogonTextView.setTranslationY(value * sourceTranslationY);
      circleImageView.setTranslationY(value * mTargetTranslationY);
      slogonTextView.setAlpha(value);
    });
    mBrandAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (isDestroyed()) {
          return;
        }
        // Timeline: a 500 ms start delay, 350 ms of animation and a 1000 ms pause, so MainActivity
        // opens about 1.85 s after the animation is started.
        handler.postDelayed(LaunchActivity.this::goToMain, 1000);
      }
    });
    mBrandAnimator.setStartDelay(500);
    mBrandAnimator.start();
  }

  private void goToMain() {
    if (isDestroyed()) {
      return;
    }
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }
}
