/*
 * Handles sign-in by email and password and through two OAuth flows: Weibo via SsoHandler and
 * WeChat via WxHelper. Email login calls UserService.login directly. Both OAuth flows show a
 * loading dialog, wait for a token and pass it to loginWithThirdParty, which calls
 * UserService.loginWithOAuth. Every successful login posts a LoginEvent, which this activity
 * receives itself; it then sets RESULT_OK when a current user exists and finishes. Weibo results
 * return through onActivityResult, and WeChat results arrive as a WxResultEvent on the event bus.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.factory.ServiceFactory;
import com.renmerel.activitys.module.profile.R;
import com.renmerel.activitys.module.profile.ui.dialog.LoadingDialog;
import app.log.Logger;
import com.renmerel.android.common.util.StatusBarUtils;
import app.util.StringUtils;
import com.renmerel.android.common.wx.WxHelper;
import com.renmerel.android.common.wx.event.WxResultEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends ProfileBaseActivity {

    UserService userService;
    SsoHandler ssoHandler;
    private ProgressDialog loadingDialog;
    String resetPasswordUrl = "https://sso.vendor.example/auth/password/reset/";

    public LoginActivity() {
        // The service is fetched in the constructor, so it is already set before any lifecycle
        // callback uses it.
        userService = ServiceFactory.getUserService();
    }

    /**
     * Runs the OAuth login on the io scheduler and handles the outcome on the main thread, and
     * does nothing when userService or entity is null. doFinally closes the loading dialog after
     * either success or error. Only success posts a LoginEvent.
     */
    private void loginWithThirdParty(ThirdPartyOAuthEntity entity){
        if (userService != null && entity != null) {
            userService.loginWithOAuth(entity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::dismissLoadingDialog)
                    .subscribe(() -> {
                        EventBus.getDefault().post(new LoginEvent());
                        Toast.makeText(this, R.string.profile_login_success, Toast.LENGTH_SHORT).show();
                    }, error -> {
                        Toast.makeText(this, R.string.profile_login_fail, Toast.LENGTH_SHORT).show();
                    });
        }
    }


    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Clears the field after dismissing, so repeated calls from several callbacks dismiss the
     * dialog only once.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 打开密码重设页面.
     */
    protected void openPasswordResetPage(View view) {

        // ActivityNotFoundException is thrown when no installed app can handle the view intent,
        // and it is turned into a toast instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(resetPasswordUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 设备上没有能打开网页的工具
            Toast.makeText(this, "没有找到打开网页的工具，请安装浏览器后重试", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected void onClearButtonClick(View v) {
        // Maps each delete icon to the field it clears, and ignores any other view id.
        int viewID;
        if (v.getId() == R.id.login_email_delete_iv) {
            viewID = R.id.login_email_et;
        } else if (v.getId() == R.id.login_pwd_delete_iv) {
            viewID = R.id.login_pwd_et;
        } else {
            return;
        }

        EditText editText = findView(viewID);
        editText.setText("");
    }

    protected void onLoginClick(View v) {
        // A null from trimToNull counts as missing input. The email must also pass isEmail before
        // any request is sent.
        String email = StringUtils.trimToNull(getViewText(R.id.login_email_et));
        String password = StringUtils.trimToNull(getViewText(R.id.login_pwd_et));

        if (email == null || !StringUtils.isEmail(email)) {
            Toast.makeText(this, R.string.email_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password == null) {
            Toast.makeText(this, R.string.pwd_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }

        // While the request runs, the login button reads 正在登录..., and doFinally restores 登录 after
        // both success and error.
        userService.login(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setText(R.id.login_tv, "正在登录..."))
                .doFinally(() -> setText(R.id.login_tv, "登录"))
                .subscribe(result -> {
                    EventBus.getDefault().post(new LoginEvent());
                    Toast.makeText(this, R.string.profile_login_success, Toast.LENGTH_SHORT).show();
                }, error -> {
                    Toast.makeText(this, R.string.profile_login_fail, Toast.LENGTH_SHORT).show();
                });

        // Logged as soon as the request is subscribed, before its result is known, so it counts
        // every valid submission.
        AnalyticsHelper.logEvent("LoginPage_Login", "EmailLogin");
    }

    protected void onWechatLoginClick(View v) {
        // The dialog stays up until onEvent(WxResultEvent) or loginWithThirdParty dismisses it.
        showLoadingDialog();
        WxHelper.login(this);
        AnalyticsHelper.logEvent("LoginPage_Login", "WechatLogin");
    }

    protected void onWeiboLoginClick(View v) {
        showLoadingDialog();
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A null token or one whose session is not valid ends the flow here with a toast,
                // without calling the server.
                if (token != null && token.isSessionValid()) {
                    loginWithThirdParty(new ThirdPartyOAuthEntity(token));
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(LoginActivity.this, R.string.profile_weibo_access_token_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void cancel() {
                dismissLoadingDialog();
                Toast.makeText(LoginActivity.this, R.string.profile_weibo_cancel, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(WbConnectErrorMessage error) {
                dismissLoadingDialog();
                Logger.error("vendor.profile", "weibo auth fail : %s, %s", error.getErrorCode(), error.getErrorMessage());
                // The toast appends the error code and message to the profile_weibo_error string.
                // For example, text X with code 1 and message m gives X, 1, m.
                Toast.makeText(LoginActivity.this, String.format(getString(R.string.profile_weibo_error) + ", %s, %s", error.getErrorCode(), error.getErrorMessage()), Toast.LENGTH_SHORT).show();
            }
        });
        AnalyticsHelper.logEvent("LoginPage_Login", "WeiboLogin");
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AnalyticsHelper.logScreen(this, "LoginPage");
        StatusBarUtils.setDefaultStatusBar(this);
        setClickListeners(v -> onBackPressed(), R.id.login_close_fl);
        setClickListeners(this::onLoginClick, R.id.login_tv);
        setClickListeners(this::onWeiboLoginClick, R.id.login_weibo_ll);
        setClickListeners(this::onWechatLoginClick, R.id.login_wechat_ll);
        setClickListeners(this::openPasswordResetPage, R.id.login_pwd_forget_tv);
        bindClearButton(R.id.login_email_et, R.id.login_email_delete_iv);
        bindClearButton(R.id.login_pwd_et, R.id.login_pwd_delete_iv);
        setClickListeners(this::onClearButtonClick, R.id.login_email_delete_iv);
        setClickListeners(this::onClearButtonClick, R.id.login_pwd_delete_iv);
        // Shows the delete icon only while the field has focus and holds text. This listener
        // updates the icon only on focus changes.
        findView(R.id.login_email_et).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && ((EditText)v).getText().length() > 0) {
                showViews(R.id.login_email_delete_iv);
            } else {
                hideViews(R.id.login_email_delete_iv);
            }
        });

        findView(R.id.login_pwd_et).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && ((EditText)v).getText().length() > 0) {
                showViews(R.id.login_pwd_delete_iv);
            } else {
                hideViews(R.id.login_pwd_delete_iv);
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(Color.TRANSPARENT, false, true, this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initData() {
        // Created here because onWeiboLoginClick and onActivityResult both read it.
        ssoHandler = new SsoHandler(this);
    }

    /**
     * 微信登录回调
     */
    @Subscribe
    public void onEvent(WxResultEvent result) {
        // No thread mode is given, so this runs on the posting thread. A failed or cancelled
        // WeChat result only closes the loading dialog.
        if (result.success) {
            loginWithThirdParty(new ThirdPartyOAuthEntity(result.accessToken));
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 微博登录回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Weibo handler, which then calls the WbAuthListener set in
        // onWeiboLoginClick.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Reports RESULT_OK only if UserService now has a current user and RESULT_CANCELED
        // otherwise, then closes the screen after any successful login path.
        setResult(userService.getCurrentUser() != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super, so the caller sees a cancelled result when the user backs out.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
