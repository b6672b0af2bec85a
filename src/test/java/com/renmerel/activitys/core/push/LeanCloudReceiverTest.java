/*
 * Registers LeanCloudReceiver for "com.renmerel.PUSH_MSG" and feeds messages through
 * PushService.deliver. Each message wraps its payload JSON as a string under "payload". A test
 * reads the notifications the receiver posted and takes the intent saved in one's content
 * PendingIntent. It then starts the target activity itself: DataLoadingActivity for articles,
 * RenmerelSchemeHandlerActivity for interactive pages. RouteRecorder collects the Postcards that
 * activity navigates with, so routes are checked rather than opened.
 */
package com.renmerel.activitys.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.router.RenmerelSchemeHandlerActivity;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.activity.DataLoadingActivity;

import cn.leancloud.push.PushService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message handed to LeanCloud shows a notification whose tap opens the payload's screen. */
@RunWith(RobolectricTestRunner.class)
public class LeanCloudReceiverTest {

    /**
     * A fresh recorder per test, so seen.get(0) is always the first navigation of the current
     * test.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private Application app;

    /** The receiver as LeanCloudPushInitializer registers it. */
    @Before
    public void register() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The filter's action must equal the one passed to deliver, or the receiver never sees the
        // message.
        app.registerReceiver(new LeanCloudReceiver(), new IntentFilter("com.renmerel.PUSH_MSG"));
    }

    private List<Notification> push(JSONObject payload) throws Exception {
        // The payload is nested as a string, not as an object: payload.toString() goes under
        // "payload" and the outer object is serialised again.
        PushService.deliver(app, "com.renmerel.PUSH_MSG", "public", new JSONObject().put("payload", payload.toString()).toString());
        // Idling runs the broadcast and whatever the receiver posts, so the notifications exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification posted so far in the test, so a second push returns both.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // Reads the Intent that the PendingIntent wraps without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void anArticleOpensItsPost() throws Exception {
        List<Notification> shown = push(new JSONObject().put("obj_type", "article").put("obj_id", 5004).put("title", "Soil sensors"));
        assertEquals(1, shown.size());
        assertEquals("Soil sensors", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The saved intent is used directly with DataLoadingActivity, so this test checks the
        // extras the intent carries.
        Robolectric.buildActivity(DataLoadingActivity.class, tap(shown.get(0))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Postcard post = recorder.seen.get(0);
        assertEquals("/app/post", post.getPath());
        // obj_id was put as an int (5004) and arrives as the long extra POST_SSO_ID.
        assertEquals(5004L, post.getExtras().getLong("POST_SSO_ID"));
    }

    @Test
    public void anInteractiveMessageOpensItsPage() throws Exception {
        List<Notification> shown = push(new JSONObject().put("obj_type", "interactive").put("title", "Vote")
                .put("post_url", "http://127.0.0.1/vote").put("launch_image", "http://127.0.0.1/none.png"));
        assertEquals(1, shown.size());

        Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class, tap(shown.get(0))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Postcard page = recorder.seen.get(0);
        assertEquals("/app/h5", page.getPath());
        // The page address travels as the H5_URL query parameter of the route URI.
        assertEquals("http://127.0.0.1/vote", page.getUri().getQueryParameter("H5_URL"));
    }

    // a second notification leaves the first one's tap working
    @Test
    public void aSecondArticleLeavesTheFirstOnesTapWorking() throws Exception {
        push(new JSONObject().put("obj_type", "article").put("obj_id", 5004).put("title", "Soil sensors"));
        List<Notification> shown = push(new JSONObject().put("obj_type", "article").put("obj_id", 5001).put("title", "Telescope"));
        assertEquals(2, shown.size());
        // The list order is not relied on; the first notification is picked by its title.
        Notification first = "Soil sensors".equals(shown.get(0).extras.getString(Notification.EXTRA_TITLE)) ? shown.get(0) : shown.get(1);
        // Posting the second notification left the first one's PendingIntent live.
        assertFalse(shadowOf(first.contentIntent).isCanceled());

        Robolectric.buildActivity(DataLoadingActivity.class, tap(first)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the older notification opens 5004, not 5001, so the second push did not
        // overwrite the first intent's extras.
        assertEquals(5004L, recorder.seen.get(0).getExtras().getLong("POST_SSO_ID"));
    }

    // a page address with its own query, and a title with '&', reach the page whole
    @Test
    public void anInteractiveMessageKeepsItsPagesOwnQuery() throws Exception {
        List<Notification> shown = push(new JSONObject().put("obj_type", "interactive").put("title", "Q&A night")
                .put("post_url", "http://127.0.0.1/vote?id=7&ref=push").put("launch_image", "http://127.0.0.1/none.png"));

        Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class, tap(shown.get(0))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Uri page = recorder.seen.get(0).getUri();
        // getQueryParameter decodes a single parameter, so the inner "?id=7&ref=push" arrives
        // whole only if it was encoded when the route URI was built; a raw '&' would split ref
        // off.
        assertEquals("http://127.0.0.1/vote?id=7&ref=push", page.getQueryParameter("H5_URL"));
        // The same holds for the '&' in the title under H5_TITLE.
        assertEquals("Q&A night", page.getQueryParameter("H5_TITLE"));
    }

    @Test
    public void anArticleWithoutIdOrACommentWhenSignedOutShowsNothing() throws Exception {
        // The list is cumulative across both pushes, so both being empty means neither message
        // posted anything. Here it is a "feature" object with id 0.
        assertTrue(push(new JSONObject().put("obj_type", "feature").put("obj_id", 0)).isEmpty());
        // The article id is a string, "101", and no "user_token" has been stored.
        assertTrue(push(new JSONObject().put("obj_type", "comment_replied").put("article", new JSONObject().put("id", "101"))).isEmpty());
    }
}
