/*
 * Runs SubmitCommentService against a local MockWebServer and checks both the HTTP request it
 * sends and the PostCommentResultEvent it posts on the default EventBus. setUp points
 * ServiceFactory.baseUrl at the server and registers the listener. tearDown undoes both, so no
 * listener or server carries over into the next test. Each test queues one canned response and
 * runs the service once. It then reads the recorded request and the events collected.
 */
package com.renmerel.activitys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.event.PostCommentResultEvent;
import com.renmerel.activitys.model.ParcelableComment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitCommentServiceTest {
    /**
     * onEvent is greenrobot EventBus's default handler name and is called on the posting thread,
     * so events are already in the list when onHandleIntent returns.
     */
    public static class Listener {
        final List<PostCommentResultEvent> events = new ArrayList<>();

        public void onEvent(PostCommentResultEvent event) {
            events.add(event);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must be set before the service runs, so that its requests reach this server and not a
        // real host.
        ServiceFactory.baseUrl = server.url("/").toString();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(listener);
        server.shutdown();
    }

    private void submit(ParcelableComment comment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitCommentService.class)
                .putExtra("key_comment_param", comment);
        // buildIntentService(...).create() only creates the service, so onHandleIntent is called
        // directly to process the intent synchronously on the test thread.
        Robolectric.buildIntentService(SubmitCommentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void articleCommentIsPostedAndReported() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201));
        // The fourth argument is 0 and the last is null here, and the body must then carry no
        // parent_id. The second argument, 42, is expected as the quoted string "42" in post_id and
        // as the event's id.
        submit(new ParcelableComment(0, 42, "Nice read", 0, null));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"post_id\":\"42\"") && body.contains("\"content\":\"Nice read\""));
        assertTrue(body, !body.contains("parent_id"));
        assertEquals(1, listener.events.size());
        assertEquals(PostCommentResultEvent.POST_SUCCESS, listener.events.get(0).result);
        assertEquals(42, listener.events.get(0).id);
    }

    @Test
    public void mindReplyThatFailsIsReportedAsFailed() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 response must still give an event, marked POST_FAILED. The fourth argument, 3, is
        // expected as an unquoted number in parent_id, unlike post_id, which goes out quoted.
        submit(new ParcelableComment(1, 7, "Agreed", 3, "Ann"));

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("\"parent_id\":3"));
        assertEquals(PostCommentResultEvent.POST_FAILED, listener.events.get(0).result);
    }
}
