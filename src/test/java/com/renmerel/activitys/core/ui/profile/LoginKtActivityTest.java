/*
 * Opens the login screen the way the app does, through /app/login, and builds LoginKtActivity from
 * the intent that ARouter starts. Email and password go to the ServerRule server. A success
 * finishes the screen with RESULT_OK, and the profile nickname reaches userRepository afterwards.
 * A malformed email and a wrong password each give their own toast and leave no token. For WeChat,
 * the test plays the WeChat side by building WXEntryActivity from the intent the click starts,
 * after pointing WxConfig at the server and setting WXAPIFactory.nextCode.
 */
package com.renmerel.activitys.core.ui.profile;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.activitys.wxapi.WXEntryActivity;
import com.renmerel.android.common.wx.WxConfig;
import com.renmerel.android.common.wx.WxHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen, opened through ARouter's /app/login, signing in with email and password against the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginKtActivityTest {
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /**
     * The one-element array lets the lambda keep the intent it polls for. waitFor ends once
     * ARouter has started an activity.
     */
    private static LoginKtActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/app/login").navigation(app);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(LoginKtActivity.class, next[0]).setup().get();
    }

    /**
     * Fills both fields and clicks without waiting, so callers wait for whatever result they
     * expect.
     */
    private static void login(LoginKtActivity activity, String email, String password) {
        ((EditText) activity.findViewById(ViewIds.emailEt)).setText(email);
        ((EditText) activity.findViewById(ViewIds.pwdEt)).setText(password);
        activity.findViewById(ViewIds.loginTv).performClick();
    }

    @Test
    public void theSeededAccountSignsIn() throws Exception {
        LoginKtActivity activity = open();
        login(activity, "reader@example.com", "secret123");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(StringRes.profile_login_success), ShadowToast.getTextOfLatestToast());
        // The nickname arrives after the screen closes, so the test polls the repository for it.
        waitFor(() -> "Morning Reader".equals(AppComponent.get().userRepository().getProfile().getNickname()));
        assertEquals("Morning Reader", AppComponent.get().userRepository().getProfile().getNickname());
    }

    @Test
    public void aWrongPasswordOrEmailIsRefused() throws Exception {
        LoginKtActivity activity = open();
        // The address lacks an email form, so the refusal toast is checked at once.
        login(activity, "reader", "secret123");
        assertEquals(activity.getString(StringRes.email_not_valid), ShadowToast.getTextOfLatestToast());

        login(activity, "reader@example.com", "wrong");
        String fail = activity.getString(StringRes.profile_login_fail);
        // Waits for both the failure toast and the button's label returning to its resting text,
        // showing that the request has finished.
        waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast())
                && "登录".equals(((TextView) activity.findViewById(ViewIds.loginTv)).getText().toString()));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        assertEquals("登录", ((TextView) activity.findViewById(ViewIds.loginTv)).getText().toString());
        assertFalse(activity.isFinishing());
        // A refused login must leave no token stored.
        assertNull(PrefsHelper.getString("user_token"));
    }

    @Test
    public void weChatSignsInWithTheCodeItGrantsAndACancelClosesTheDialog() throws Exception {
        WxConfig.setApiUrl(server.api.baseUrl());
        Field registered = WxHelper.class.getDeclaredField("registered");  // WxHelper's api holds an earlier test's context
        registered.setAccessible(true);
        // Setting the static flag back to false makes WxHelper register again with this test's
        // application.
        registered.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        LoginKtActivity activity = open();
        activity.findViewById(ViewIds.wechat).performClick();  // no code set: the user cancels in WeChat
        // The click is expected to have started WXEntryActivity, and building it delivers the
        // response. Without a code, the login dialog must close and the screen stays open.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The code is one the server issues for "wx-reader"; with it the second round signs in and
        // finishes the screen.
        WXAPIFactory.nextCode = server.api.wxCode("wx-reader");
        activity.findViewById(ViewIds.wechat).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFor(() -> "Reader wx-reader".equals(AppComponent.get().userRepository().getProfile().getNickname()));
        assertEquals("Reader wx-reader", AppComponent.get().userRepository().getProfile().getNickname());
    }
}
