/*
 * Calls LoginInterceptor.process with hand-built postcards through three states: no token, a token
 * saved through PrefsHelper under user_token, and after the core service's logout. A refused route
 * is interrupted and a navigation to /app/login is raised. The RouteRecorder rule catches that
 * navigation instead of opening the screen, so its list counts redirects. The steps depend on
 * their order, because each phase keeps the sign-in state the previous one left.
 */
package com.renmerel.activitys.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login interceptor, with the core service it takes from ARouter: a route that needs login (extras 2) goes to
 * /app/login while signed out and on once signed in (until the logout); a logged-out-only route (extras 1, the login
 * screen) the other way.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInterceptorTest {

    /**
     * Installs the recording hook before the test and removes it after, with its list emptied at
     * the start.
     */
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
     * Makes a new postcard for the given path and flag bits and reads the verdict as soon as
     * process returns.
     */
    private static Result run(LoginInterceptor interceptor, String path, int extra) {
        Postcard postcard = new Postcard(path, "app");
        postcard.setExtra(extra);
        Result result = new Result();
        interceptor.process(postcard, result);
        return result;
    }

    @Test
    public void routesNeedingLoginGoToLoginOnlyWhileSignedOut() {
        LoginInterceptor interceptor = new LoginInterceptor();

        Result refused = run(interceptor, "/app/profile_edit", 2);
        assertNull(refused.continued);
        assertEquals("need login to do that", refused.interrupted.getMessage());
        // The first recorded entry is the redirect raised by the refused route just above.
        assertEquals("/app/login", recorder.seen.get(0).getPath());
        // While signed out, the login screen route (extras 1) goes on and records no redirect.
        assertNotNull(run(interceptor, "/app/login", 1).continued);

        PrefsHelper.putValue("user_token", "t0k3n");
        assertNotNull(run(interceptor, "/app/profile_edit", 2).continued);
        Result loggedIn = run(interceptor, "/app/login", 1);
        assertNull(loggedIn.continued);
        assertEquals("need logout to do that", loggedIn.interrupted.getMessage());
        // Still only one entry: neither the allowed route nor the refused logged-out-only route
        // navigated anywhere, so only a needs-login refusal redirects.
        assertEquals(1, recorder.seen.size());

        // the core service's logout (settings) signs out: login is needed again
        ARouter.getInstance().navigation(IKtCoreService.class).logout();
        // After logout the needs-login route is refused again, and its redirect is the second
        // entry, at index 1.
        assertNull(run(interceptor, "/app/profile_edit", 2).continued);
        assertEquals("/app/login", recorder.seen.get(1).getPath());
    }
}
