/*
 * Exercises PhoneVerifyInterceptor after init with the application context, first signed out and
 * then signed in. Signing in is done by writing a token and a user id into the renmerel_data
 * preferences file. A profile lookup through AppComponent's user repository confirms the signed-in
 * state before the phone mark is tried. A refusal shows up as a VerifyPhoneException interrupt
 * plus a navigation to /app/phone_verify_tip, which RouteRecorder holds back.
 */
package com.renmerel.activitys.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.renmerel.activitys.core.di.AppComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A route that wants a verified phone (extras 8) sends a signed-in user without one to the phone check. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyInterceptorTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    private static final class Result implements InterceptorCallback {
        Postcard continued;
        Throwable interrupted;

        @Override
        public void onContinue(Postcard postcard) {
            continued = postcard;
        }

        @Override
        public void onInterrupt(Throwable exception) {
            interrupted = exception;
        }
    }

    /**
     * Every postcard targets /app/send_comment; only the flag bits change between calls.
     */
    private static Result run(PhoneVerifyInterceptor interceptor, int extra) {
        Postcard postcard = new Postcard("/app/send_comment", "app");
        postcard.setExtra(extra);
        Result result = new Result();
        interceptor.process(postcard, result);
        return result;
    }

    @Test
    public void unverifiedUsersAreSentToThePhoneCheck() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneVerifyInterceptor interceptor = new PhoneVerifyInterceptor();
        // init gets the application context before any process call.
        interceptor.init(app);

        // signed out: every route goes on
        assertNotNull(run(interceptor, 8).continued);

        // signed in (a token and a profile without a verified phone)
        app.getSharedPreferences("renmerel_data", Context.MODE_PRIVATE).edit()
                .putString("user_token", "t0k3n").putLong("user_id", 7L).commit();
        // Fails early if the written preferences were not read as a signed-in user who has a
        // profile.
        assertNotNull(AppComponent.get().userRepository().getProfile());
        assertNotNull(run(interceptor, 2).continued); // routes without the mark go on

        // 8 | 2 is 10. With the phone bit set the route is refused, while the login bit alone (the
        // run above) went on.
        Result refused = run(interceptor, 8 | 2);
        assertNull(refused.continued);
        assertTrue(refused.interrupted instanceof com.renmerel.activitys.core.ui.profile.phone.VerifyPhoneException);
        assertEquals("/app/phone_verify_tip", recorder.seen.get(0).getPath());
    }
}
