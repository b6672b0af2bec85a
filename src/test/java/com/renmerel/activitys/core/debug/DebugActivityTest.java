/*
 * Robolectric tests of the /app/debug route and DebugActivity. ARouter's private static debuggable
 * flag is read by reflection before each test, set to what each test needs, and restored
 * afterwards, so other test classes keep the value they started with. open() navigates through
 * ARouter and waits for the started intent, which is null when the route was refused. The intent
 * it returns then builds DebugActivity for the push and counter checks.
 */
package com.renmerel.activitys.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.debug.ui.activity.DebugActivity;
import com.renmerel.activitys.core.push.LeanCloudReceiver;
import com.renmerel.activitys.core.router.RouterServices;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** /app/debug opens the debug screen in a debug build only; its push section sends a message the app's receiver shows. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private Application app;
    private Field debuggable;
    private boolean before;

    @Before
    public void setUp() throws Exception {
        // Makes the router services forget themselves, so they are made again over this test's
        // Application.
        RouterServices.forget();
        app = RuntimeEnvironment.getApplication();
        debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debuggable.setAccessible(true);
        // The field is static, so null stands for the instance. Its old value is kept for
        // tearDown.
        before = debuggable.getBoolean(null);
    }

    @After
    public void tearDown() throws Exception {
        debuggable.setBoolean(null, before);
    }

    private Intent open(boolean debugBuild) throws Exception {
        debuggable.setBoolean(null, debugBuild);
        // Cleared first so that an intent left by an earlier start is not taken for this
        // navigation.
        shadowOf(app).clearNextStartedActivities();
        ARouter.getInstance().build("/app/debug").navigation(app);
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) { // the interceptors run on ARouter's threads
            // Up to 50 rounds of a 20 ms sleep and a looper idle, about 1 s. A null result after
            // that means no activity was started.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void aReleaseBuildRefusesTheDebugScreen() throws Exception {
        assertNull(open(false));
    }

    @Test
    public void inADebugBuildThePushSectionSendsAnArticleThatTheReceiverShows() throws Exception {
        // Registered for com.renmerel.PUSH_MSG so that a broadcast on that action reaches a
        // LeanCloudReceiver during this test.
        app.registerReceiver(new LeanCloudReceiver(), new IntentFilter("com.renmerel.PUSH_MSG"));
        // The intent ARouter started, with whatever extras the route set, is the one handed to the
        // activity.
        Activity debug = Robolectric.buildActivity(DebugActivity.class, open(true)).setup().get();
        ((EditText) debug.findViewById(ViewIds.push_title)).setText("Soil sensors");
        ((EditText) debug.findViewById(ViewIds.push_content)).setText("Read on");
        ((EditText) debug.findViewById(ViewIds.push_id)).setText("5004");
        // The main looper is idled after the click so that the broadcast is delivered and the
        // receiver posts its notification.
        debug.findViewById(ViewIds.send_push_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Soil sensors", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The id typed as the text 5004 comes back as a long extra on the notification's content
        // intent, so it was parsed to a number on the way.
        assertEquals(5004L, shadowOf(shown.get(0).contentIntent).getSavedIntent().getLongExtra("BUNDLE_KEY_ENTITY", 0));
    }

    @Test
    public void theStartButtonSetsTheCountersInTheAppsPreferences() throws Exception {
        Activity debug = Robolectric.buildActivity(DebugActivity.class, open(true)).setup().get();
        // The preferences are read right after the click with no looper idle, so the values must
        // be written during the click itself.
        debug.findViewById(ViewIds.startBtn).performClick();

        android.content.SharedPreferences prefs = app.getSharedPreferences("renmerel_data", Context.MODE_PRIVATE);
        assertEquals(9L, prefs.getLong("count", 0));
        assertEquals(99L, prefs.getLong("max_count", 0));
    }
}
