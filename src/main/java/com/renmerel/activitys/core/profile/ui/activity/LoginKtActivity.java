/*
 * Signs the user in by one of four paths: email and password typed into the form, Weibo single
 * sign-on, WeChat, or an authorization code returned by the sign-up page opened through the
 * browser route. Each path calls the core service, and its success callback posts a LoginEvent.
 * This activity receives that event itself, because it registers with EventBus in onCreate and
 * unregisters in onDestroy. The handler sets the result, starts a profile fetch and finishes. The
 * Weibo, WeChat and auth-code paths share the single dialog held in loadingDialog, and Weibo
 * results come back through onActivityResult to weiboSsoHandler.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.Constants;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;
import com.renmerel.activitys.core.profile.ui.dialog.LoginLoadingDialog;
import com.renmerel.android.common.debug.log.ErrorLogger;
import com.renmerel.android.common.utils.StatusBarUtils;
import com.renmerel.android.common.utils.StringUtils;
import com.renmerel.android.common.wx.WxShareHelper;
import com.renmerel.android.common.wx.event.WxResultEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/login", extras = 1)
public final class LoginKtActivity extends BaseActivity {
   /**
    * Created in onCreate; loginWithWeibo starts authorization with it, and onActivityResult
    * forwards every result except request code 88 to it.
    */
   private SsoHandler weiboSsoHandler;
   /**
    * At most one dialog is referenced at a time; the field is null whenever none is showing.
    */
   private Dialog loadingDialog;
   private final String tag = "LoginKtActivity";
   private HashMap _$_findViewCache;

   @Override
   public View _$_findCachedViewById(int i) {
      // The map is created lazily; a null lookup is stored but reads back as null, so missing ids
      // are searched again on each call.
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }
      View view = (View) this._$_findViewCache.get(i);
      if (view == null) {
         view = findViewById(i);
         this._$_findViewCache.put(i, view);
      }
      return view;
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      HashMap hashMap = this._$_findViewCache;
      if (hashMap != null) {
         hashMap.clear();
      }
   }

   /**
    * Used as the tag for the errors logged by the three service login chains.
    */
   public final String getTag() {
      return tag;
   }

   /**
    * Shared by the Weibo and WeChat paths; a null entity skips the service call entirely.
    */
   private final void loginWithOAuthEntity(ThirdPartyOAuthEntity thirdPartyOAuthEntity) {
      if (thirdPartyOAuthEntity != null) {
         // The first Action passed hides the dialog the caller opened. Of the final pair, one
         // posts LoginEvent and shows the success toast, and the other logs the throwable under
         // getTag() and shows the failure toast.
         mCoreService.oAuthLogin(thirdPartyOAuthEntity).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
               .c((Action) () -> hideLoadingDialog())
               .a((Action) () -> {
                  EventBus.getDefault().post(new LoginEvent());
                  Toast.makeText(this, R.string.profile_login_success, 0).show();
               }, (Consumer<Throwable>) throwable -> {
                  ErrorLogger.log(getTag(), throwable);
                  Toast.makeText(this, R.string.profile_login_fail, 0).show();
               });
      }
   }

   private final void loginWithAuthCode(String str) {
      // Unlike the OAuth path, this chain shows the loading dialog itself through its Disposable
      // consumer, and the whole subscription is handed to addDisposable.
      addDisposable(mCoreService.authCodeLogin(str).b(1000L, TimeUnit.MILLISECONDS).b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .b((Consumer<Disposable>) disposable -> showLoadingDialog())
            .c((Action) () -> hideLoadingDialog())
            .a((Action) () -> {
               EventBus.getDefault().post(new LoginEvent());
               Toast.makeText(this, R.string.profile_login_success, 0).show();
            }, (Consumer<Throwable>) throwable -> {
               ErrorLogger.log(getTag(), throwable);
               Toast.makeText(this, R.string.profile_login_fail, 0).show();
            }));
   }

   private final void loginWithEmail() {
      // A missing view or missing text leaves the email or password null before trimming.
      String str = null;
      EditText editText = (EditText) _$_findCachedViewById(R.id.emailEt);
      Editable emailText;
      String email;
      if (editText != null && (emailText = editText.getText()) != null) {
         email = emailText.toString();
      } else {
         email = null;
      }
      String trim = StringUtils.trim(email);
      EditText editText2 = (EditText) _$_findCachedViewById(R.id.pwdEt);
      if (editText2 != null) {
         Editable pwdText = editText2.getText();
         if (pwdText != null) {
            str = pwdText.toString();
         }
      }
      String trim2 = StringUtils.trim(str);
      // The email is checked first, so a bad email shows only the email toast even when the
      // password is bad as well. The password check rejects only a null trimmed value.
      if (trim == null || !StringUtils.isEmail(trim)) {
         Toast.makeText(this, R.string.email_not_valid, 0).show();
      } else if (trim2 == null) {
         Toast.makeText(this, R.string.pwd_not_valid, 0).show();
      } else {
         // This path uses no dialog: the Disposable consumer sets the login button's label to the
         // in-progress text and the Action sets it back to the normal text, so the button doubles
         // as the progress indicator.
         mCoreService.emailLogin(trim, trim2).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
               .b((Consumer<Disposable>) disposable -> {
                  TextView loginTv = (TextView) _$_findCachedViewById(R.id.loginTv);
                  loginTv.setText("正在登录...");
               })
               .c((Action) () -> {
                  TextView loginTv = (TextView) _$_findCachedViewById(R.id.loginTv);
                  loginTv.setText("登录");
               })
               .a((Action) () -> {
                  EventBus.getDefault().post(new LoginEvent());
                  Toast.makeText(this, R.string.profile_login_success, 0).show();
               }, (Consumer<Throwable>) throwable -> {
                  ErrorLogger.log(getTag(), throwable);
                  Toast.makeText(this, R.string.profile_login_fail, 0).show();
               });
         // Tracked as soon as the request chain is built, so it counts attempts that passed
         // validation, not successful logins.
         Analytics.trackEvent("LoginPage_Login", "EmailLogin");
      }
   }

   private final void loginWithWechat() {
      // The dialog is shown before handing off to WeChat. It is hidden again by
      // onEvent(WxResultEvent) for an unsuccessful result, or by the Action in
      // loginWithOAuthEntity.
      showLoadingDialog();
      WxShareHelper.login(this);
      Analytics.trackEvent("LoginPage_Login", "WechatLogin");
   }

   private final void loginWithWeibo() {
      showLoadingDialog();
      if (this.weiboSsoHandler != null) {
         SsoHandler ssoHandler = this.weiboSsoHandler;
         if (ssoHandler != null) {
            // Each callback hides the dialog itself, except for a valid token, which goes on to
            // loginWithOAuthEntity, whose chain hides it. A null or invalid session shows the
            // access-token error toast instead.
            ssoHandler.a(new WbAuthListener() {
               @Override
               public void cancel() {
                  hideLoadingDialog();
                  Toast.makeText(LoginKtActivity.this, R.string.profile_weibo_cancel, 0).show();
               }

               @Override
               public void onSuccess(Oauth2AccessToken token) {
                  if (token != null && token.isSessionValid()) {
                     loginWithOAuthEntity(new ThirdPartyOAuthEntity(token));
                     return;
                  }
                  hideLoadingDialog();
                  Toast.makeText(LoginKtActivity.this, R.string.profile_weibo_access_token_error, 0).show();
               }

               @Override
               public void onFailure(WbConnectErrorMessage error) {
                  hideLoadingDialog();
                  ErrorLogger.logFormat("technews.core", "weibo auth fail : %s, %s", error.b(), error.a());
                  // The toast appends the same two error values logged above, in the same order,
                  // after the localized message.
                  String format = getString(R.string.profile_weibo_error) + ", %s, %s";
                  String message = String.format(format, error.b(), error.a());
                  Toast.makeText(LoginKtActivity.this, message, 0).show();
               }
            });
         }
      }
      // This sits outside the null checks, so the event is recorded even when no handler exists.
      Analytics.trackEvent("LoginPage_Login", "WeiboLogin");
   }

   private final void showLoadingDialog() {
      // Any earlier dialog is dismissed first, so a second tap never leaves a shown dialog that
      // nothing references anymore.
      if (this.loadingDialog != null) {
         hideLoadingDialog();
      }
      this.loadingDialog = new LoginLoadingDialog(this);
      Dialog dialog = this.loadingDialog;
      if (dialog != null) {
         dialog.show();
      }
   }

   private final void hideLoadingDialog() {
      if (this.loadingDialog != null) {
         Dialog dialog = this.loadingDialog;
         if (dialog != null) {
            dialog.dismiss();
         }
         // Nulling the field makes repeated calls harmless, which matters because callbacks,
         // onDestroy and showLoadingDialog may all reach here.
         this.loadingDialog = null;
      }
   }

   private final void openSignUpPage() {
      // Request code 88 ties this launch to the branch in onActivityResult that reads the returned
      // code.
      ARouter.getInstance().build("/app/browser").withString("BROWSER_URL", Constants.SIGN_UP_URL).navigation((Activity) this, 88);
   }

   protected final void openForgetPasswordPage() {
      ARouter.getInstance().build("/app/browser").withString("BROWSER_URL", "https://sso.technews.example/auth/password/reset/").navigation((Context) this);
   }

   @Override
   protected void onActivityResult(int i, int i2, Intent intent) {
      // Any other request code goes to the Weibo SDK handler; with no handler the result is
      // dropped.
      if (i != 88) {
         SsoHandler ssoHandler = this.weiboSsoHandler;
         if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(i, i2, intent);
            return;
         }
         return;
      }
      // -1 is Activity.RESULT_OK. The code comes from the returned data URI's query, so a URI
      // ending in ?code=abc gives abc. Missing data or a missing parameter gives null before
      // trimming.
      if (i2 == -1) {
         Uri uri = null;
         if (intent != null) {
            uri = intent.getData();
         }
         loginWithAuthCode(StringUtils.trim(uri != null ? uri.getQueryParameter("code") : null));
      }
   }

   @Override
   public void onBackPressed() {
      // 0 is Activity.RESULT_CANCELED. It is set before super.onBackPressed finishes the activity,
      // so the caller sees a cancel; the close button also comes through here.
      setResult(0);
      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.activity_kt_login);
      getWindow().setSoftInputMode(34);
      Analytics.trackPage("LoginPage");
      StatusBarUtils.setStatusBar(0, true, true, this);
      // Registration has to happen before any login path can post LoginEvent; onDestroy undoes it.
      EventBus.getDefault().register(this);
      this.weiboSsoHandler = new SsoHandler(this);
      ((FrameLayout) _$_findCachedViewById(R.id.close)).setOnClickListener(view -> onBackPressed());
      ((TextView) _$_findCachedViewById(R.id.loginTv)).setOnClickListener(view -> loginWithEmail());
      ((FrameLayout) _$_findCachedViewById(R.id.weibo)).setOnClickListener(view -> loginWithWeibo());
      ((FrameLayout) _$_findCachedViewById(R.id.wechat)).setOnClickListener(view -> loginWithWechat());
      ((TextView) _$_findCachedViewById(R.id.forgetPwdTv)).setOnClickListener(view -> openForgetPasswordPage());
      ((TextView) _$_findCachedViewById(R.id.signUpTv)).setOnClickListener(view -> openSignUpPage());
      ((EditText) _$_findCachedViewById(R.id.pwdEt)).setOnEditorActionListener((view, actionId, event) -> {
         // 2 is the "go" IME action
         if (actionId != 2) {
            return false;
         }
         loginWithEmail();
         return true;
      });
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Dismissing here keeps a still-open loading dialog from outliving the activity's window.
      hideLoadingDialog();
      EventBus.getDefault().unregister(this);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onEvent(LoginEvent loginEvent) {
      int i = 0;
      // The result is -1 (RESULT_OK) only when the core service now holds a user. Otherwise it is
      // 0, so a LoginEvent with no stored user reports a cancel.
      if (mCoreService.getUser() != null) {
         i = -1;
      }
      setResult(i);
      // finish() runs right after the fetch chain is built, without waiting on any callback from
      // it.
      mCoreService.fetchProfile().a(3L).b(Schedulers.b()).d();
      finish();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public final void onEvent(WxResultEvent wxResultEvent) {
      // An unsuccessful WeChat result only hides the dialog, with no toast. A successful one wraps
      // the returned code in an OAuth entity for the shared login path.
      if (!wxResultEvent.success) {
         hideLoadingDialog();
      } else {
         loginWithOAuthEntity(new ThirdPartyOAuthEntity(wxResultEvent.code));
      }
   }
}
