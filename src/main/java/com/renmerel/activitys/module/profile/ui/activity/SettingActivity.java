/*
 * Settings screen offering a no-picture text mode switch, cache size display and clearing, links
 * to about-us and notification settings, a feedback page opened in a browser, and logout with
 * confirmation. initData creates the UserService that initViews relies on through initOptions.
 * initOptions hides the account-only rows when there is no current user and starts loading the
 * cache size. Cache clearing is wired only after that size has loaded, and each clear reloads the
 * size, which registers the click handler again. Logout reports back through the activity result
 * and EventBus before closing.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.listener.ScrollViewListener;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.ui.dialog.ConfirmDialogs;
import com.renmerel.activitys.core.ui.dialog.ProgressDialogs;
import com.renmerel.activitys.core.ui.widget.ObservableScrollView;
import com.renmerel.activitys.module.profile.ProfileResources;
import com.renmerel.android.common.ui.base.activity.BaseActivity;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    InputMethodManager inputMethodManager;
    /**
     * Set in initData and read by initOptions and the click handlers, so initData must run before
     * initViews.
     */
    UserService userService;
    /**
     * Passed to setResult on a confirmed logout. Nothing here assigns it again, so the result
     * after logout is always 1.
     */
    private int resultCode = 1;
    /**
     * Page opened by onGoodCommentClick through an ACTION_VIEW intent.
     */
    String feedbackUrl = "https://jinshuju.net/f/baVLfd";

    @Override
    protected int getLayoutId() {
        return ProfileResources.Layout.activity_setting_like;
    }

    @Override
    protected void initData() {
        inputMethodManager =(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        userService = new ServiceFactory();
    }

    @Override
    protected void initViews() {

        Analytics.trackPage("SettingsPage");

        StatusBarUtils.setStatusBar(0, false, true, this);
        initOptions();


        setClickListener((View.OnClickListener)this::onBackClick, new int[]{ProfileResources.Id.setting_like_back_fl});
        setClickListener((View.OnClickListener) this::onAboutUsClick, new int[]{ProfileResources.Id.setting_like_about_us_rl});
        setClickListener((View.OnClickListener)this::onNewsNotifyClick, new int[]{ProfileResources.Id.setting_like_news_notify_rl});
        setClickListener((View.OnClickListener)this::onLogoutClick, new int[]{ProfileResources.Id.setting_like_login_out_rl});
        setClickListener(this::onGoodCommentClick, new int[]{ProfileResources.Id.setting_like_good_comment_rl});

        View bottomView = findView(ProfileResources.Id.setting_like_v);
        ObservableScrollView scrollView = findView(ProfileResources.Id.setting_like_sv);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                if (scrollView.getScrollY() == 0) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    protected void initOptions() {
        // With no current user, the notification and logout rows are hidden; every other row stays
        // visible.
        if (null == userService.getCurrentUser()) {
            RelativeLayout notifyRl = findView((ProfileResources.Id.setting_like_news_notify_rl));
            notifyRl.setVisibility(View.GONE);
            RelativeLayout loginRl = findView((ProfileResources.Id.setting_like_login_out_rl));
            loginRl.setVisibility(View.GONE);
        }

        // The switch is set from the stored mode before its listener is attached, so this initial
        // setChecked neither writes the mode back nor logs the analytics event.
        setChecked(userService.isTextMode(), new int[]{ProfileResources.Id.text_mode_sw});
        setCheckedChangeListener((buttonView,  isChecked) -> {
            userService.setTextMode(isChecked);
            Analytics.trackEvent("SettingsPage_List", "SwitchNoPictureMode");
        }, new int[]{ProfileResources.Id.text_mode_sw});


        loadCacheSize();

    }

    private  void loadCacheSize() {
        // The clear-cache row gets its click handler only inside the success callback, so it does
        // nothing until a size has loaded. If loading fails, an error toast is shown and this call
        // leaves the row without a handler.
        addDisposable(
                userService.getCacheSize(this)
                        .b(Schedulers.b())
                        .a(AndroidSchedulers.mainThread())
                        .a(cacheSize -> {
                            setText(ProfileResources.Id.cache_size_tv, cacheSize);
                            setClickListener(
                                    view -> ConfirmDialogs.show(
                                                this,
                                                ProfileResources.Strings.setting_cache_clean_confirm,
                                                () -> {
                                                   // Shown only after the user confirms in the dialog;
                                                   // dismissed only by the lambda passed in the chain
                                                   // below.
                                                   ProgressDialog progressDialog = ProgressDialogs.showWithMessage(ProfileResources.Strings.setting_cache_cleaning, this);
                                                    addDisposable(
                                                            userService.clearCache(this)
                                                                    .b(Schedulers.b())
                                                                    .a(AndroidSchedulers.mainThread())
                                                                    .c(() -> {
                                                                        progressDialog.dismiss();
                                                                    })
                                                                    .a(() -> {
                                                                        // Reloading refreshes the displayed size and calls
                                                                        // setClickListener for the same row again with a new
                                                                        // handler.
                                                                        loadCacheSize();
                                                                    }, e -> {
                                                                        ToastUtils.showError(this);
                                                                    })

                                                    );
                                                }
                                        ),
                                    new int[]{ProfileResources.Id.setting_like_clear_cache_rl}
                            );
                        }, throwable -> {
                            ToastUtils.showError(this);
                        })
        );
    }

    protected void onBackClick(View v) {
        this.onBackPressed();
    }


    protected void onAboutUsClick(View v) {

        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }


    protected void onNewsNotifyClick(View v) {
        Intent intent = new Intent(this,NotificationSettingActivity.class);
        startActivity(intent);
    }


    protected void onLogoutClick(View v) {
        // The cancel button only closes the dialog; all logout work happens in the confirm
        // button's listener.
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
                // The service logs out first. Then the result (resultCode, 1, with an empty
                // Intent) is set and a LogoutEvent goes to EventBus. finish() comes last, so the
                // result is in place as the screen closes.
                userService.logout();
                Intent intent = new Intent();
                setResult(resultCode, intent);
                EventBus.a().d(new LogoutEvent());
                finish();

            }
        });
        builder.c();

    }

    /**
     * 用浏览器打开页面，没有可用的浏览器时给出提示
     */
    protected void onGoodCommentClick(View view) {
        try
        {
            // The action string equals Intent.ACTION_VIEW, so the system picks any installed app
            // that can show the page.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(feedbackUrl));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent, and catching it turns that case into a short toast instead of a crash.
            Toast.makeText(this, "没有找到打开网页的工具，请安装浏览器后重试", Toast.LENGTH_SHORT).show();
        }

    }


}
