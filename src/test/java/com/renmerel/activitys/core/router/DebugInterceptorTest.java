/*
 * Drives DebugInterceptor directly with a postcard for /app/debug and a callback that records
 * whichever of continue or interrupt it receives. It runs once with ARouter's debuggable flag
 * forced off and once with it forced on. The flag is a static field on ARouter's internal launcher
 * class, so it is reached by reflection. The finally block puts the earlier value back, so later
 * tests in the same JVM find ARouter as it was.
 */
package com.renmerel.activitys.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A route marked debug-only (extras 4, as /app/debug is) goes on only while ARouter is in debug mode. */
@RunWith(RobolectricTestRunner.class)
public class DebugInterceptorTest {

    /**
     * Collects the interceptor's verdict. A field stays null when its callback never fires, so the
     * nulls tell which path was taken.
     */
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
     * Builds a fresh postcard with the given extra as its flag bits on every call. The result is
     * read right after process returns, so this relies on the interceptor answering before it
     * returns.
     */
    private static Result run(int extra) {
        Postcard postcard = new Postcard("/app/debug", "app");
        postcard.setExtra(extra);
        Result result = new Result();
        new DebugInterceptor().process(postcard, result);
        return result;
    }

    @Test
    public void debugOnlyRoutesAreRefusedOutsideDebugMode() throws Exception {
        Field debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debuggable.setAccessible(true);
        // Saved before any change so the finally block can restore it even when an assertion
        // fails.
        boolean before = debuggable.getBoolean(null);
        try {
            debuggable.setBoolean(null, false); // a release build: the Application leaves ARouter's debug mode off
            Result refused = run(4);
            assertNull(refused.continued);
            assertEquals("only available in debug mode", refused.interrupted.getMessage());
            assertEquals("/app/debug", run(0).continued.getPath()); // routes without the mark go on

            debuggable.setBoolean(null, true); // a debug build (BuildConfig.DEBUG): ARouter.openDebug()
            Result allowed = run(4);
            assertNull(allowed.interrupted);
            assertEquals("/app/debug", allowed.continued.getPath());
        } finally {
            debuggable.setBoolean(null, before);
        }
    }
}
