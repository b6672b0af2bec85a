/*
 * Checks that starting PocketAuthResultActivity posts exactly one PocketAuthSuccessEvent on the
 * default EventBus and that the activity finishes.
 */
package com.renmerel.activitys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renmerel.activitys.event.PocketAuthSuccessEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PocketAuthResultActivityTest {
    /**
     * This EventBus finds subscriber methods by the public onEvent name, so the listener needs no
     * annotation.
     */
    public static class Listener {
        final List<PocketAuthSuccessEvent> events = new ArrayList<>();

        public void onEvent(PocketAuthSuccessEvent event) {
            events.add(event);
        }
    }

    @Test
    public void pocketCallbackPostsSuccessAndCloses() {
        Listener listener = new Listener();
        // Registered before the activity is built so that an event posted during setup is caught.
        EventBus.getDefault().register(listener);
        try {
            PocketAuthResultActivity activity =
                    Robolectric.buildActivity(PocketAuthResultActivity.class).setup().get();
            assertEquals(1, listener.events.size());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistered in finally so the process-wide default bus keeps no reference to this
            // listener after the test.
            EventBus.getDefault().unregister(listener);
        }
    }
}
