package com.renmerel.activitys.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.router.RenmerelSchemeHandlerActivity;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.launch.LaunchActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push notification's click, as Huawei's HMS hands it over, opens the payload's screen; the handler then closes. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerActivityTest {

    /**
     * A fresh recorder per test; an empty seen list means nothing was routed.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The article goes in as a string under "custom_payload". An id of 0 is used later as the case
     * that must show nothing.
     */
    private static String article(long id) throws Exception {
        return new JSONObject().put("custom_payload", new JSONObject().put("obj_type", "article").put("obj_id", id)
                .put("title", "Soil sensors").put("content", "Read on").toString()).toString();
    }

    /** Runs the handler that the given start opened until it closes (its work runs off the main thread). */
    private Activity runHandler() throws Exception {
        // A start must already have happened; otherwise getNextStartedActivity returns null and
        // getComponent throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageHandlerActivity.class.getName(), started.getComponent().getClassName());
        Activity handler = Robolectric.buildActivity(PushMessageHandlerActivity.class, started).setup().get();
        // Up to 100 rounds of 50 ms, about 5 s; the assert fails the test if the handler never
        // finishes.
        for (int i = 0; i < 100 && !handler.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(handler.isFinishing());
        return handler;
    }

    private void clickHms(String content) throws Exception {
        // The click activity's only checked effect is starting the handler, which runHandler picks
        // up next.
        Robolectric.buildActivity(HMSMessageHandlerActivity.class, new Intent().putExtra("content", content)).setup();
        runHandler();
    }

    @Test
    public void aClickOnAnArticleOpensItsPostWhenSignedIn() throws Exception {
        // A plain string, not a granted token; this path is checked only for the route it records.
        PrefsHelper.putValue("user_token", "token-1");
        clickHms(article(5004));
        assertEquals(1, recorder.seen.size());
        assertEquals("/app/post", recorder.seen.get(0).getPath());
        assertEquals(5004L, recorder.seen.get(0).getExtras().getLong("POST_SSO_ID"));
    }

    @Test
    public void aClickWhenSignedOutStartsTheAppWithThePostsLinkWhichOpensThePost() throws Exception {
        clickHms(article(5004));
        assertTrue(recorder.seen.isEmpty());
        // With no token the handler starts LaunchActivity and passes the post as a link extra
        // instead of routing.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("renmerel://postsso/5004", launch.getStringExtra("LINK"));

        // after the start-up the home screen opens, then the link through the app's scheme handler
        app.getSharedPreferences("renmerel_data", 0).edit().putBoolean("OPENED_V4", true).commit();
        LaunchActivity started = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Up to 60 rounds, each advancing the looper clock by 250 ms with a 150 ms real sleep, so
        // both delayed posts and off-thread work get to run.
        for (int i = 0; i < 60 && !started.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(150);
        }
        // remove(0) drops the home route so that the post route is at index 0 afterwards.
        assertEquals("/app/index", recorder.seen.remove(0).getPath());
        Intent link = shadowOf(started).getNextStartedActivity();
        // Resolved through PackageManager rather than by class name, so it is the manifest's
        // intent filter that maps the link to the scheme handler.
        assertEquals(RenmerelSchemeHandlerActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class, link).setup();
        assertEquals("/app/post", recorder.seen.get(0).getPath());
        // Via the link, POST_SSO_ID is the query string "5004", not the long extra seen when
        // signed in.
        assertEquals("5004", recorder.seen.get(0).getUri().getQueryParameter("POST_SSO_ID"));
    }

    @Test
    public void aMessageThatIsNoClickShowsANotificationAndABadOneNothing() throws Exception {
        // An action that is not a click shows a notification instead of routing.
        PushMessageHandlerActivity.Companion.start("com.avos.avoscloud.push", article(5004));
        runHandler();
        // Id 0 must show nothing, and "{}" below has no custom_payload at all; each handler must
        // still finish.
        PushMessageHandlerActivity.Companion.start("ACTION_HMS_NOTIFICATION_CLICK", article(0));
        runHandler();
        PushMessageHandlerActivity.Companion.start("ACTION_HMS_NOTIFICATION_CLICK", "{}");
        runHandler();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification across the three messages: only the valid one showed.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Soil sensors", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("renmerel://postsso/5004", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
        assertTrue(recorder.seen.isEmpty());
    }
}
