/*
 * Runs GetUnreadMsgCountService against a local server that answers with a count of 5. It checks
 * that exactly one UnreadMsgEvent carrying that count is posted on the default EventBus. Listener
 * records the events; it is registered before the service runs and unregistered in finally, so it
 * does not hear events from later tests.
 */
package com.renmerel.activitys.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.event.UnreadMsgEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetUnreadMsgCountServiceTest {
    /**
     * A public static class with a public onEvent method is the form that this EventBus version
     * finds subscribers by.
     */
    public static class Listener {
        final List<UnreadMsgEvent> events = new ArrayList<>();

        public void onEvent(UnreadMsgEvent event) {
            events.add(event);
        }
    }

    @Test
    public void unreadCountIsFetchedAndPosted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"count\": 5}"));
        server.start();
        ServiceFactory.baseUrl = server.url("/").toString();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetUnreadMsgCountService.class);
            Robolectric.buildIntentService(GetUnreadMsgCountService.class, intent).create().get().onHandleIntent(intent);
            // Blocks until the request has reached the server; the event comes later, once the
            // response has been handled.
            server.takeRequest();
            // the answer comes back on the main thread
            for (int i = 0; i < 100 && listener.events.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one event must arrive, so a duplicate post fails here.
            assertEquals(1, listener.events.size());
            assertEquals(5, listener.events.get(0).count);
        } finally {
            EventBus.getDefault().unregister(listener);
            server.shutdown();
        }
    }
}
