/*
 * Runs a login screen with four routes: email and password, an access token returned by the
 * sign-up page, Weibo single sign-on, and the WxHelper flow. Each route calls the repository
 * inside a GlobalScope coroutine and, on success, posts a LoginEvent. This activity receives its
 * own LoginEvent, sets the result and finishes. showLoading and dismissLoading share
 * mLoadingDialog, which holds at most one dialog. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and both onEvent handlers depend on that registration.
 */
package com.renmerel.activitys.core.ui.profile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.Constants
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.LoginEvent
import com.renmerel.activitys.core.ext.setStatusBarColor
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity
import com.renmerel.activitys.core.settings.SettingsStore
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.ui.widget.LoadingDialog
import com.renmerel.android.common.wx.WxHelper
import com.renmerel.android.common.wx.event.WxResultEvent
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import app.log.Logger
import app.weibo.WeiboSdkInstaller
import app.util.StatusBarUtils
import app.util.StringUtils
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/login", extras = 1)
class LoginKtActivity : BaseActivity() {

    /**
     * Holds the single visible loading dialog, or null when none is showing; only showLoading
     * assigns it and only dismissLoading clears it.
     */
    private var mLoadingDialog: Dialog? = null

    val TAG = "LoginKtActivity"

    /**
     * Lazy, so the Weibo SDK is installed only the first time the handler is used: either when
     * Weibo login starts, or when onActivityResult receives any request code other than 88.
     */
    private val mWbHandler: SsoHandler by lazy {
        WeiboSdkInstaller.install(applicationContext)
        SsoHandler(this)
    }

    /**
     * Resolved when the activity is constructed, while the settings store below stays unresolved
     * until onCreate reads isLoggedIn.
     */
    private val profileRepository: UserRepository = AppComponent.get().userRepository()

    private val appConfiguration: SettingsStore by lazy {
        AppComponent.get().settingsStore()
    }

    /**
     * Does nothing when no dialog is held, so the overlapping callers (listener callbacks, finally
     * blocks, onDestroy) can each call it without checking.
     */
    private fun dismissLoading() {
        mLoadingDialog?.also {
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Opens the password-reset page through the browser route; unlike signUp it requests no
     * result.
     */
    protected fun forgetPwd() {
        ARouter.getInstance()
                .build("/app/browser")
                .withString("BROWSER_URL", "https://sso.portal.example/auth/password/reset/")
                .navigation(this)
    }

    /**
     * A null token returns at once without showing a dialog. Otherwise the dialog is shown, and
     * the coroutine waits one second before the exchange. isDestroyed is checked again before the
     * repository call and before each toast. The finally block removes the dialog on the main
     * thread.
     */
    private fun loginByAccessToken(accessToken: String?) {
        accessToken?.also {
            showLoading()
            GlobalScope.launch {
                try {
                    delay(1000)

                    if (!isDestroyed) {
                        profileRepository.loginWithAccessToken(it)
                        // Posted from the background coroutine; the subscriber is declared with
                        // ThreadMode.MAIN, so EventBus runs it on the main thread.
                        EventBus.getDefault().post(LoginEvent())

                        if (!isDestroyed) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                        this@LoginKtActivity,
                                        StringRes.profile_login_success, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e)

                    if (!isDestroyed) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                    this@LoginKtActivity,
                                    e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } finally {
                    if (!isDestroyed) {
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * Blank input becomes null through trimToNull, so whitespace-only fields count as empty. The
     * email is checked first, so an empty form reports the email error. This path shows no loading
     * dialog; it changes the button label and restores it in finally.
     */
    private fun loginByEmail() {
        val email = StringUtils.trimToNull(
                findViewById<EditText>(ViewIds.emailEt)?.text?.toString())
        val pwd = StringUtils.trimToNull(
                findViewById<EditText>(ViewIds.pwdEt)?.text?.toString())
        if (email == null || !StringUtils.isEmail(email)) {
            Toast.makeText(this, StringRes.email_not_valid, Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd == null) {
            Toast.makeText(this, StringRes.pwd_not_valid, Toast.LENGTH_SHORT).show()
            return
        }

        // The non-null assertion requires the layout to contain loginTv; without it this call
        // throws.
        val loginTextView = findViewById<TextView>(ViewIds.loginTv)!!
        loginTextView.text = "正在登录..."
        GlobalScope.launch {
            try {
                // Logged before the repository call, so failed attempts are counted as well.
                AnalyticsHelper.logEvent("LoginPage_Login", "EmailLogin")
                profileRepository.loginWithPassword(email, pwd)
                EventBus.getDefault().post(LoginEvent())

                if (!isDestroyed) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@LoginKtActivity, StringRes.profile_login_success,
                                Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, e)

                if (!isDestroyed) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@LoginKtActivity, StringRes.profile_login_fail,
                                Toast.LENGTH_SHORT).show()
                    }
                }
            } finally {
                if (!isDestroyed) {
                    withContext(Dispatchers.Main) {
                        findViewById<TextView>(ViewIds.loginTv)!!.text = "登录"
                    }
                }
            }
        }
    }

    /**
     * A null entity does nothing. This method does not show the dialog itself: it relies on
     * loginByWeibo or loginByWx having shown it, and its finally block removes it.
     */
    private fun loginByThirdParty(entity: ThirdPartyOAuthEntity?) {
        entity?.also {
            GlobalScope.launch {
                try {
                    profileRepository.exchangeThirdPartyToken(it)
                    EventBus.getDefault().post(LoginEvent())

                    if (!isDestroyed) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                    this@LoginKtActivity,
                                    StringRes.profile_login_success, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e)

                    if (!isDestroyed) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                    this@LoginKtActivity,
                                    e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } finally {
                    if (!isDestroyed) {
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown before authorize. Every listener branch either dismisses the dialog or
     * passes control to loginByThirdParty, which dismisses it in finally.
     */
    private fun loginByWeibo() {
        showLoading()
        val listener = object : WbAuthListener {
            override fun onSuccess(oauth2AccessToken: Oauth2AccessToken?) {
                // A token that is present but not session-valid is handled the same way as a
                // missing one.
                if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid) {
                    dismissLoading()
                    Toast.makeText(this@LoginKtActivity,
                            StringRes.profile_weibo_access_token_error, Toast.LENGTH_SHORT).show()
                    return
                }

                loginByThirdParty(ThirdPartyOAuthEntity(oauth2AccessToken))
            }

            override fun cancel() {
                dismissLoading()
                Toast.makeText(this@LoginKtActivity,
                        StringRes.profile_weibo_cancel, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(msg: WbConnectErrorMessage) {
                dismissLoading()
                Logger.error("portal.core", "weibo auth fail : %s, %s", msg.errorCode, msg.errorMessage)
                // The toast text is the localized prefix followed by the code and message; for
                // example, code 500 with message x gives the prefix followed by ", 500, x".
                Toast.makeText(this@LoginKtActivity,
                        String.format(getString(StringRes.profile_weibo_error) + ", %s, %s",
                                msg.errorCode, msg.errorMessage), Toast.LENGTH_SHORT).show()
            }
        }

        // The SSO result comes back through onActivityResult, whose else branch passes it to
        // authorizeCallBack, which then calls this listener.
        mWbHandler.authorize(listener)

        AnalyticsHelper.logEvent("LoginPage_Login", "WeiboLogin")
    }

    private fun loginByWx() {
        showLoading()
        // No listener is passed here; the outcome arrives later as a WxResultEvent, which the
        // second onEvent handles.
        WxHelper.login(this)

        AnalyticsHelper.logEvent("LoginPage_Login", "WechatLogin")
    }

    /**
     * Any existing dialog is dismissed before a new one is created, so a repeated tap never leaves
     * an orphaned dialog.
     */
    private fun showLoading() {
        if (mLoadingDialog != null) {
            dismissLoading()
        }

        mLoadingDialog = LoadingDialog(this)
        mLoadingDialog?.show()
    }

    /**
     * Wired to the buttons only when settings report isLoggedIn. It calls checkAppVersion and, if
     * that returns normally, posts LoginEvent. It shows no dialog and has no isDestroyed guard.
     */
    private fun signInDebug() {
         GlobalScope.launch {
             try {
                 profileRepository.checkAppVersion()
                 EventBus.getDefault().post(LoginEvent())
             } catch (e: Exception) {
                 Logger.error(TAG, e.message, e)

                 withContext(Dispatchers.Main) {
                     Toast.makeText(this@LoginKtActivity, e.message, Toast.LENGTH_SHORT).show()
                 }
             }
         }
    }

    /**
     * Request code 88 must match the first branch in onActivityResult, which reads the sign-up
     * result.
     */
    private fun signUp() {
        ARouter.getInstance()
                .build("/app/browser")
                .withString("BROWSER_URL", Constants.SIGN_UP_URL)
                .navigation(this, 88)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // sign-up page returns its result with a "code" query parameter
            88 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the returned data URI has a code parameter of " abc ", then "abc" is
                    // passed on. A missing or blank parameter becomes null, and loginByAccessToken
                    // then does nothing.
                    val code = data?.data?.getQueryParameter("code")
                    loginByAccessToken(StringUtils.trimToNull(code))
                }
            }

            else -> mWbHandler.authorizeCallBack(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Reports cancellation to the caller; the close button also routes here.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kt_login)

        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the screen first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        AnalyticsHelper.logScreen(this, "LoginPage")

        StatusBarUtils.setStatusBar(0, true, true, this)
        setStatusBarColor(this, Color.BLACK)

        // Must come before any login can finish, because both event handlers below receive events
        // only while registered.
        EventBus.getDefault().register(this)

        findViewById<FrameLayout>(ViewIds.close)!!.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.forgetPwdTv)!!.setOnClickListener {
            forgetPwd()
        }
        findViewById<TextView>(ViewIds.signUpTv)!!.setOnClickListener {
            signUp()
        }

        // The IME Go action on the password field submits the form, just as the login button does;
        // other actions are left to the default handling.
        findViewById<EditText>(ViewIds.pwdEt)!!.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    loginByEmail()
                    true
                }
                else -> false
            }
        }

        // When already logged in, all three buttons bypass their normal flows and call
        // signInDebug.
        if (appConfiguration.isLoggedIn) {
            arrayOf(
                    findViewById<TextView>(ViewIds.loginTv),
                    findViewById<FrameLayout>(ViewIds.weibo),
                    findViewById<FrameLayout>(ViewIds.wechat)
            ).forEach {
                it!!.setOnClickListener { signInDebug() }
            }
        } else {
            findViewById<TextView>(ViewIds.loginTv)!!.setOnClickListener {
                loginByEmail()
            }
            findViewById<FrameLayout>(ViewIds.weibo)!!.setOnClickListener {
                loginByWeibo()
            }
            findViewById<FrameLayout>(ViewIds.wechat)!!.setOnClickListener {
                loginByWx()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any remaining dialog so it does not outlive the window, then stops event
        // delivery.
        dismissLoading()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // The result is RESULT_OK only when getLocalProfile returns a profile; otherwise the
        // caller sees RESULT_CANCELED even after the event.
        setResult(if (mCoreService.getLocalProfile() == null) Activity.RESULT_CANCELED else Activity.RESULT_OK)

        // Started without keeping the subscription: it runs on the io scheduler, successes are
        // ignored, errors are only logged, and the activity finishes without waiting for it.
        mCoreService
                .getMuteChannels()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> Logger.error(TAG, e) })

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WxResultEvent) {
        if (!event.success) {
            dismissLoading()
        } else {
            loginByThirdParty(ThirdPartyOAuthEntity(event.accessToken))
        }
    }
}
