/*
 * Runs LoadCommentsDataTask and RatingTask against a MockWebServer and checks the rows they write
 * into the list the CommentsAdapter shows. The common URL ends in ?json=1, so each request path is
 * that query followed by the task's own parameters. Each task is executed and waited on with
 * get(), and then the main looper is idled so that the work posted to the main thread is done
 * before the asserts.
 */
package com.renmerel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.adapter.CommentsAdapter;
import com.renmerel.application.MainApplication;
import com.renmerel.internet.InternetHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.common.views.PullToRefreshListView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The old comment list: loading a post's comments, and rating one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CommentsTaskTest {
    /**
     * Ann's comment is top level with 3 up votes, and Bob's replies to id 1. Cid's has 1 up and 10
     * down, and it is the one the load test expects to be shrunk.
     */
    private static final String COMMENTS = "{\"status\":1,\"data\":["
            + comment("1", "Ann", "First", "0", 3, 0)
            + "," + comment("2", "Bob", "Reply", "1", 0, 0)
            + "," + comment("3", "Cid", "Bad", "0", 1, 10) + "]}";

    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private PullToRefreshListView listView;
    /**
     * This is the same list object handed to the adapter and to both tasks, so what the tasks
     * write is exactly what the adapter shows.
     */
    private final List<HashMap<String, Object>> rows = new ArrayList<>();
    private CommentsAdapter adapter;

    private static String comment(String id, String author, String content, String parent, int up, int down) {
        return "{\"comment_id\":\"" + id + "\",\"comment_author\":\"" + author + "\",\"comment_author_url\":\"\","
                + "\"avatar\":\"http://127.0.0.1:1/" + id + ".png\",\"comment_content\":\"" + content + "\","
                + "\"comment_date\":\"2013-10-18 16:08:00\",\"comment_parent\":\"" + parent + "\","
                + "\"comment_rating_up\":" + up + ",\"comment_rating_down\":" + down + ",\"rated\":\"0\"}";
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        InternetHandler.setCommonUrl(server.url("/api/").toString() + "?json=1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new PullToRefreshListView(activity);
        adapter = new CommentsAdapter(activity, rows);
        listView.setAdapter(adapter);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void loadComments() throws Exception {
        server.enqueue(new MockResponse().setBody(COMMENTS));
        LoadCommentsDataTask task = new LoadCommentsDataTask(activity, listView, null, adapter, rows, null);
        task.execute("42");
        // get() waits for the background work, and idling the main looper then runs what the task
        // posted there, so rows are filled before anything is asserted.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsCommentsWithRepliesAndHidesLowRatedOnes() throws Exception {
        loadComments();

        assertEquals("/api/?json=1&action=get_comments&post_id=42", server.takeRequest().getPath());
        assertEquals(3, rows.size());
        // A parent of "0" gives an empty comment_parent, and the stored date is expected cut to
        // month/day and time. A reply's comment_parent becomes "@" plus the parent's author and
        // content, and the adapter shows it in txtReference.
        assertEquals("", rows.get(0).get("comment_parent"));
        assertEquals("10/18 16:08", rows.get(0).get("comment_date"));
        assertEquals("@Ann First", rows.get(1).get("comment_parent"));
        // With 10 down against 1 up, the content is replaced by LOW_TIP, the original is kept
        // under content_src and shrink is set to true.
        assertEquals(CommentListData.LOW_TIP, rows.get(2).get("comment_content"));
        assertEquals("Bad", rows.get(2).get("content_src"));
        assertEquals(true, rows.get(2).get("shrink"));

        View row = adapter.getView(1, null, listView);
        assertEquals("Reply", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        assertEquals("@Ann First", ((TextView) row.findViewById(R.id.txtReference)).getText().toString());
    }

    @Test
    public void ratingUpCountsTheVoteAndShowsPlusOne() throws Exception {
        loadComments();
        // Drains the load request so that the next takeRequest returns the rating call.
        server.takeRequest();
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\"}"));
        TextView overlay = new TextView(activity);
        overlay.setVisibility(View.INVISIBLE);

        // Rates row 0, comment id "1", up. The server answers status "1", the row's count is
        // expected to go from 3 to 4, and the overlay TextView is expected to turn VISIBLE with
        // "+1".
        RatingTask task = new RatingTask(activity, overlay, RatingTask.IS_RATING_UP, "1", rows, 0, adapter, null);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.takeRequest().getPath().endsWith("&action=rating&rating_type=add&comment_id=1"));
        assertEquals(4, rows.get(0).get("comment_rating_up"));
        assertEquals("+1", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
