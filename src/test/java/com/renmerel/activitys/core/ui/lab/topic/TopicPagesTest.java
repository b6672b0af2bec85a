/*
 * Exercises the lab topic screens against the ServerRule server: the detail screen listing a
 * topic's replies, and the compose screen that either posts a topic or refuses an empty one.
 * Before each test, signIn fetches a password-grant token and stores it under "user_token", so the
 * activities' requests go out signed in. Results are checked in the view tree with a recursive
 * text search and on the server by reading feature 304's topics back through ApiRepository.
 * RouteRecorder captures the ARouter navigation a screen triggers after posting.
 */
package com.renmerel.activitys.core.ui.lab.topic;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailActivity;
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A topic of the lab feature 304 with its replies (/app/topicdetail), and posting a topic (/app/send_topic). */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    /**
     * Collects the routes the activities navigate to, in order; tests read the first entry from
     * recorder.seen.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * The one static instance carries both annotations, so JUnit applies it as a class rule and
     * again as a rule around each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // PrefsHelper is initialised with the application before putValue writes to it. execute()
        // is synchronous, so the token is stored before any activity is built.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        PrefsHelper.putValue("user_token", api()
                .requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123")
                .execute().body().getAccessToken());
    }

    /**
     * Repository from the app component, used both to sign in and to read topics back from the
     * server.
     */
    private static ApiRepository api() {
        return AppComponent.get().provideRepositoryComponent();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; a substring
     * does not match. It stops at the first hit, and a leaf that is not a TextView yields false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theTopicDetailListsItsReplies() throws Exception {
        // The Post carries only id 304, the feature the topic belongs to, and goes in as the
        // "post" extra next to topic_id 9.
        Post feature = new Post();
        feature.setId(304);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topic_id", 9L).putExtra("post", feature);
        Activity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.rv);

        // Replies load asynchronously, so the test waits for the reply to render before asserting
        // both the topic body and the reply.
        waitFor(() -> shows(list, "Which wheels did you use?"));
        assertTrue(shows(list, "My desk chair, new wheels."));
        assertTrue(shows(list, "Which wheels did you use?"));
    }

    /**
     * Opens the send screen for feature 304 and advances the main looper 400 ms so the entrance
     * animation has finished before the test types or clicks.
     */
    private static SendTopicActivity compose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTopicActivity.class).putExtra("id", 304L);
        SendTopicActivity activity = Robolectric.buildActivity(SendTopicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the entrance animation
        return activity;
    }

    /**
     * Reads feature 304's first 50 topics, newest first ("-created_at"), and looks for an exact
     * content match. A topic outside those 50 would not be found.
     */
    private static boolean posted(String content) {
        return api().loadTopics(304, null, "-created_at", 0, 50).blockingGet().getObjects().stream()
                .map(Comment::getContent).anyMatch(content::equals);
    }

    @Test
    public void aNewTopicIsPostedAndReturned() throws Exception {
        SendTopicActivity activity = compose();
        ((EditText) activity.findViewById(R.id.content_et)).setText("Glued a mug handle back on.");
        activity.findViewById(R.id.send_fl).performClick();

        // The screen finishes only after the post succeeds, so the server and result checks wait
        // for it.
        waitFor(() -> activity.isFinishing());
        assertTrue(posted("Glued a mug handle back on."));
        // getResultTopic turns the activity's result code and result intent back into the Comment
        // handed to the caller.
        Comment returned = SendTopicActivity.Companion.getResultTopic(
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Glued a mug handle back on.", returned.getContent());
        // a new topic's share card opens
        waitFor(() -> !recorder.seen.isEmpty());
        assertEquals("/app/floatingcard", recorder.seen.get(0).getPath());
    }

    @Test
    public void anEmptyTopicIsRefused() throws Exception {
        // With no text entered, the click must show the empty-content toast and keep the screen
        // open. idle() runs the posted UI work so the toast exists before it is read.
        SendTopicActivity activity = compose();
        activity.findViewById(R.id.send_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.topic_content_cannot_be_empty),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
