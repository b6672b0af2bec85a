/*
 * Checks that SubmitLikeService turns its like id and like type extras into the matching HTTP
 * call: the type alone decides the method, the path and the body. Every call to like queues one
 * 200 response, runs onHandleIntent directly on a created service and returns the single request
 * the server recorded.
 */
package com.renmerel.activitys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renmerel.activitys.api.ServiceFactory;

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
public class SubmitLikeServiceTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ServiceFactory.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * takeRequest blocks until a request arrives, so like returns only after the service has sent
     * one. One enqueue per call keeps responses and requests paired across the two calls in a
     * test.
     */
    private RecordedRequest like(String id, int type) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitLikeService.class)
                .putExtra("key_like_id", id).putExtra("key_like_type", type);
        Robolectric.buildIntentService(SubmitLikeService.class, intent).create().get().onHandleIntent(intent);
        return server.takeRequest();
    }

    @Test
    public void likeTypePicksTheRequest() throws Exception {
        // Type 3 is expected as a POST on the comment's path with "down" in the body. Type 6 is
        // expected as a DELETE on the article's like path. Each id appears in its path.
        RecordedRequest downVote = like("15", 3);
        assertEquals("POST", downVote.getMethod());
        assertTrue(downVote.getPath(), downVote.getPath().contains("/comment/15/"));
        assertTrue(downVote.getBody().readUtf8().contains("\"down\""));

        RecordedRequest unlike = like("9", 6);
        assertEquals("DELETE", unlike.getMethod());
        assertTrue(unlike.getPath(), unlike.getPath().contains("/article/9/like/"));
    }
}
