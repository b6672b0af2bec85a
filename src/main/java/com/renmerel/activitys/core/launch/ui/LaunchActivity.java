/*
 * Splash screen that shows either a first-run welcome fragment or a splash ad, then moves on to
 * HomeActivity. setupViews picks the branch from the "OPENED_V4" flag. On the ad branch, AdManager
 * reports back through the OnAdEventListener callbacks, which open home, retry with a backup ad
 * source, or wait before going home. All delayed steps go through one Handler, which onDestroy
 * sets to null, so each posted step checks isDestroyed first. The category fetch, profile sync and
 * LaunchStartupTask start alongside, and none of the navigation paths here wait for them.
 */
package com.renmerel.activitys.core.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.CoreResources;
import com.renmerel.activitys.core.ad.AdException;
import com.renmerel.activitys.core.ad.AdManager;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.home.ui.activity.HomeActivity;
import com.renmerel.activitys.core.launch.LaunchStartupTask;
import com.renmerel.activitys.core.service.IKtCoreService;
import com.renmerel.activitys.core.storage.KeyValueStore;
import com.renmerel.android.common.debug.log.ErrorLogger;
import com.renmerel.android.common.ui.base.activity.TemplateActivity;
import com.renmerel.android.common.util.SystemBarUtils;
import com.renmerel.android.common.util.UriUtils;
import com.evtatia.advertising.OnAdEventListener;

import java.util.HashMap;

public final class LaunchActivity extends TemplateActivity implements OnAdEventListener {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Looked up once through ARouter when the activity is constructed, and used for the login
     * check, profile sync and category fetch.
     */
    private final IKtCoreService coreService = (IKtCoreService) ARouter.getInstance().navigation(IKtCoreService.class);
    /**
     * Created lazily and maps a view id to its looked-up view (see getCachedView).
     */
    private HashMap viewCache;
    // Splash ad attempts: 0 before any failure, 1 while the second source is shown, 2 after it failed too
    private int retryState;
    /**
     * Used by setupViews, scheduleHome and onShowSuccess to post delayed steps; onDestroy sets it
     * to null.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return CoreResources.Layouts.activity_launch;
    }

    @Override
    protected void setupContent() {
        getWindow().setFlags(1024, 1024);
        // Resets the counter so each creation starts with the primary ad source.
        retryState = 0;
    }

    @Override
    protected void setupViews() {
        SystemBarUtils.hideStatusBar((Activity) this);
        SystemBarUtils.hideNavigationBar((Activity) this);
        // When "OPENED_V4" is not set, WelcomeFragment is shown after 500 ms and no ad is
        // requested; otherwise the primary splash ad is requested.
        if (!KeyValueStore.getBoolean("OPENED_V4")) {
            Handler handler = this.handler;
            handler.postDelayed((Runnable) new Runnable() {
                @Override
                public final void run() {
                    // The runnable can run after the activity is gone, so it checks again before
                    // adding WelcomeFragment over android.R.id.content.
                    if (!LaunchActivity.this.isDestroyed()) {
                        LaunchActivity.this.g().a().a(CoreResources.Anim.launch_welcome_in, 0).b(android.R.id.content, (Fragment) new WelcomeFragment()).c();
                    }
                }
            }, 500L);
        } else {
            try {
                AdManager.getInstance().showSplashAd((Activity) this, (FrameLayout) getCachedView(CoreResources.Ids.ad_container), (OnAdEventListener) this);
            } catch (Exception e) {
                ErrorLogger.error("inad", (Throwable) new AdException((Throwable) e));
                scheduleHome();
            }
        }
        // Runs on both branches; the chain is handed HomeTagSaver.INSTANCE, whose a method writes
        // the category list to KeyValueStore.
        coreService.fetchPostCategories().a(5L).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).d(HomeTagSaver.INSTANCE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSwipeBackEnabled(false);
        Analytics.track("MainPage");
        // Profile sync is requested only for logged-in users.
        if (this.coreService.isLoggedIn()) {
            this.coreService.syncUserProfile().a(3L).b(a.a.i.a_2.b()).d();
        }
        a.a.b_2.a((Runnable) new LaunchStartupTask()).b(a.a.i.a_2.b()).b();
    }

    /**
     * Reached from delayed runnables and ad callbacks, so it checks isDestroyed; finish removes
     * the splash so it is not left under HomeActivity.
     */
    private final void openHome() {
        if (!isDestroyed()) {
            startActivity(new Intent((Context) this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onAdClick(String link) {
        ErrorLogger.log("inad", "splash ad onAdClick : " + link);
        // The click is ignored when the link is empty or has no non-empty "target" query
        // parameter, and in that case the activity is not finished here.
        if (!isDestroyed() && !TextUtils.isEmpty(link)) {
            String target = UriUtils.getQueryParameter(link, "target");
            if (target != null) {
                if (target.length() > 0) {
                    // The event label is "ClickDyson" when the target's host equals "ar" and
                    // "ClickAD" otherwise.
                    Analytics.track("MainPage_AD", TextUtils.equals((CharSequence) UriUtils.getHost(target), (CharSequence) "ar") ? "ClickDyson" : "ClickAD", "Splash");
                    // Goes to "/app/home" with the parsed target under "HOME_TARGET" instead of
                    // starting HomeActivity directly.
                    ARouter.getInstance().build("/app/home").withParcelable("HOME_TARGET", (Parcelable) Uri.parse(target)).navigation((Context) this);
                    finish();
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        ErrorLogger.log("inad", "splash ad onAdClosed");
        openHome();
    }

    /**
     * Back presses are ignored, so the splash is left only through the finish calls in openHome
     * and onAdClick.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is why onShowSuccess checks the handler for null; runnables already posted are not
        // removed, so they depend on their own isDestroyed checks.
        this.handler = null;
    }

    @Override
    public void onShowFailed() {
        ErrorLogger.log("inad", "splash ad onShowFailed");
        if (!isDestroyed()) {
            // Trace: the first failure (state 0) sets 1, tries showBackupSplashAd and returns
            // without going home, but if that call throws it falls through to scheduleHome with
            // the state left at 1. A failure at state 1 sets 2 and schedules home. A failure at
            // state 2 matches no case and also schedules home.
            switch (this.retryState) {
                case 0:
                    try {
                        // Set before the call, so any later onShowFailed counts as the second
                        // attempt.
                        this.retryState = 1;
                        AdManager.getInstance().showBackupSplashAd((Activity) this, (FrameLayout) getCachedView(CoreResources.Ids.ad_container), (OnAdEventListener) this);
                        return;
                    } catch (Exception e) {
                        ErrorLogger.error("inad", (Throwable) new AdException((Throwable) e));
                        break;
                    }
                case 1:
                    this.retryState = 2;
                    break;
            }
            scheduleHome();
        }
    }

    @Override
    public void onShowSuccess() {
        ErrorLogger.log("inad", "splash ad onShowSuccess");
        // The handler check covers a success callback that arrives after onDestroy.
        if (!isDestroyed() && this.handler != null) {
            // After 600 ms the brand_fl overlay fades over 350 ms and its visibility is changed,
            // and ad_tag_tv is passed to hideViews.
            this.handler.postDelayed((Runnable) new Runnable() {
                @Override
                public final void run() {
                    if (!LaunchActivity.this.isDestroyed()) {
                        RelativeLayout relativeLayout = (RelativeLayout) LaunchActivity.this.getCachedView(CoreResources.Ids.brand_fl);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(350);
                        relativeLayout.startAnimation(alphaAnimation);
                        relativeLayout.setVisibility(8);
                        LaunchActivity.this.hideViews(CoreResources.Ids.ad_tag_tv);
                    }
                }
            }, 600L);
        }
    }

    /**
     * Shared exit for the failure paths: openHome runs 1000 ms later, and its own isDestroyed
     * check covers an activity that dies during the wait.
     */
    private final void scheduleHome() {
        if (!isDestroyed()) {
            Handler handler = this.handler;
            handler.postDelayed((Runnable) new Runnable() {
                @Override
                public final void run() {
                    openHome();
                }
            }, 1000);
        }
    }

    /**
     * A null lookup result is stored, but because a null entry reads as a miss, the next call
     * looks the id up again.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById;
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        } else {
            findViewById = view;
        }
        return findViewById;
    }
}
