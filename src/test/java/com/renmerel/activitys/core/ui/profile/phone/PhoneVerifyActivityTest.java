/*
 * Signs in before each test, navigates to /app/phone_verify through ARouter and builds the
 * activity from the intent that navigation starts. It types a number, taps the code button and
 * reads from the server the code issued for that number. A wrong code must bring the
 * incorrect-code toast and leave the screen open. The right code must finish the screen with the
 * success toast and leave the number, prefixed +86-, in the repository's profile.
 */
package com.renmerel.activitys.core.ui.profile.phone;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone check (/app/phone_verify): a code sent to the number, a wrong code refused, the right one binds the number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so the screen has a signed-in account to bind the number to.
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
    }

    @Test
    public void theRightCodeBindsThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter starts the activity from the application, so the started intent is read from the
        // application's shadow.
        ARouter.getInstance().build("/app/phone_verify").navigation(app);
        // A one-element array lets the lambda store the intent, since a lambda can capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        PhoneVerifyActivity activity = Robolectric.buildActivity(PhoneVerifyActivity.class, next[0]).setup().get();

        ((EditText) activity.findViewById(ViewIds.phoneEt)).setText("5550100999");
        activity.findViewById(ViewIds.codeTv).performClick();
        // A code exists on the server only once the tapped request has reached it, so this also
        // waits for the send.
        waitFor(() -> server.api.verificationCode("5550100999") != null);
        String code = server.api.verificationCode("5550100999");

        String wrong = activity.getString(StringRes.phone_incorrect_verification_code);
        ((EditText) activity.findViewById(ViewIds.codeEt)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(ViewIds.verifyBtn).performClick();
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        // A refused code must keep the screen open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(ViewIds.codeEt)).setText(code);
        activity.findViewById(ViewIds.verifyBtn).performClick();
        // The screen finishing marks a successful bind.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(StringRes.phone_verify_success), ShadowToast.getTextOfLatestToast());
        UserRepository account = AppComponent.get().userRepository();
        // The stored number is +86- followed by the digits typed.
        assertEquals("+86-5550100999", account.getProfile().getPhoneNumber());
    }
}
