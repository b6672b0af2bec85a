/*
 * Settings screen built on BaseLayoutActivity. initData resolves the core service through ARouter,
 * and initViews uses it to fill the screen and wire each row to its handler. refreshSettings hides
 * the notification and logout rows when the service has no profile, binds the no-picture switch to
 * the service, and starts an asynchronous cache-size load. It runs on first display and again on
 * every login or logout event. The cache-size load also installs the clear-cache handler, and a
 * successful clear reloads the size, so the label and the handler stay in step.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.listener.ScrollViewListener;
import com.renmerel.activitys.core.misc.ui.dialog.ConfirmDialog;
import com.renmerel.activitys.core.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.LoadingDialog;
import com.renmerel.activitys.core.ui.widget.ObservableScrollView;
import com.renmerel.android.common.base.ui.activity.BaseLayoutActivity;
import com.renmerel.android.common.util.IntentUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseLayoutActivity {

  /**
   * Resolved in initData, which must run before refreshSettings or any other method here that
   * reads it.
   */
  ICoreService coreService;

  InputMethodManager inputMethodManager;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting_like;
  }

  @Override
  protected void initData() {
    this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    this.coreService =
        ARouter.getInstance().navigation(ICoreService.class);
  }

  @Override
  protected void initViews() {
    Analytics.trackPage("SettingsPage");

    StatusBarUtils.setStatusBarStyle(0, false, true, this);

    refreshSettings();

    setOnClickListener(this::onBackClick, new int[]{R.id.setting_like_back_fl});
    setOnClickListener(this::onAboutClick, new int[]{R.id.setting_like_about_us_rl});
    setOnClickListener(this::onNotificationClick, new int[]{R.id.setting_like_news_notify_rl});
    setOnClickListener(this::onLogoutClick, new int[]{R.id.setting_like_login_out_rl});
    setOnClickListener(this::onGoodCommentClick, new int[]{R.id.setting_like_good_comment_rl});

    // Divider view shown only while the scroll view is away from the top; for example, scrollY 0
    // hides it and scrollY 12 shows it.
    View v = findView(R.id.setting_like_v);
    ObservableScrollView observableScrollView = (ObservableScrollView) findView(R.id.setting_like_sv);
    observableScrollView.setScrollViewListener(new ScrollViewListener() {
      @Override public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        v.setVisibility(scrollView.getScrollY() == 0 ? View.GONE : View.VISIBLE);
      }
    });
  }

  protected void refreshSettings() {
    // Runs again after login and logout events, so row visibility follows the service's current
    // profile.
    if (coreService.getProfile() == null) {
      ((RelativeLayout) findView(R.id.setting_like_news_notify_rl)).setVisibility(View.GONE);
      ((RelativeLayout) findView(R.id.setting_like_login_out_rl)).setVisibility(View.GONE);
    }

    // Switch state comes from the service, and each toggle writes back to it and records an
    // analytics event.
    setChecked(coreService.isNoPictureMode(), new int[]{R.id.text_mode_sw});
    setOnCheckedChangeListener((checkbox, checked) -> {
      coreService.setNoPictureMode(checked);
      Analytics.trackEvent("SettingsPage_List", "SwitchNoPictureMode");
    }, new int[]{R.id.text_mode_sw});

    updateCacheSize();
  }

  /**
   * The size is fetched on an io thread and shown on the main thread. The clear-cache row gets its
   * click handler only after a successful fetch; a failed fetch shows an error toast instead.
   */
  private void updateCacheSize() {
    addDisposable(coreService
        .getCacheSize(this)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(size -> {
          setText(R.id.cache_size_tv, size);

          // Clearing asks for confirmation first, then shows a loading dialog that doFinally
          // dismisses on success and on error alike.
          setOnClickListener(v -> ConfirmDialog.Helper.show(this, R.string.setting_cache_clean_confirm,
              () -> {
                ProgressDialog loadingDialog = LoadingDialog.show(R.string.setting_cache_cleaning, this);

                // On success updateCacheSize runs again, refreshing the label and re-binding this
                // same handler.
                addDisposable(coreService.clearCache(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(loadingDialog::dismiss)
                    .subscribe(this::updateCacheSize, throwable -> ToastUtils.showError(this)));
              }), new int[]{R.id.setting_like_clear_cache_rl});
        }, throwable -> ToastUtils.showError(this)));
  }

  /**
   * Returning true opts this screen in to EventBus delivery for the two onEvent handlers below.
   */
  @Override
  protected boolean useEventBus() {
    return true;
  }

  // Events Handling

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    // ThreadMode.MAIN delivers on the main thread, so the views can be refreshed here without
    // switching threads.
    refreshSettings();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutEvent event) {
    refreshSettings();
  }

  protected void onBackClick(View view) {
    onBackPressed();
  }

  protected void onAboutClick(View view) {
    startActivity(new Intent(this, AboutActivity.class));
  }

  protected void onNotificationClick(View view) {
    startActivity(new Intent(this, NotificationSettingActivity.class));
  }

  /**
   * Asks for confirmation before logging out. The first listener only dismisses the dialog, while
   * the second calls coreService.logout() and then closes this screen.
   */
  protected void onLogoutClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.a("退出登陆");
    builder.b("您的信息将会被重置");
    builder.b("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.a("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        coreService.logout();
        finish();
      }
    });
    builder.c();
  }

  protected void onGoodCommentClick(View view) {
    IntentUtils.openUrl("https://jinshuju.net/f/x0pUAm", this);
  }
}
