/*
 * Builds a VideoWebViewClient directly on a plain FragmentActivity and calls its fullscreen bridge
 * method twice in a row. The first call must start FullscreenWebViewActivity with the first
 * address under FULLSCREEN_WEBVIEW_URI. The second call, made at once, must start nothing, which
 * shows as nextStarted returning null after its polling runs out.
 */
package com.renmerel.activitys.core.ui.post.article.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video in a page opens full screen through the page's bridge; a second tap within two seconds opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class VideoFullscreenTest {

    @Test
    public void theBridgeOpensTheVideoFullScreenOnce() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        VideoWebViewClient client = new VideoWebViewClient(activity, new WebView(activity));

        // The two calls come back to back, well inside the two-second window.
        client.fullscreen("https://video.example/v/1");
        client.fullscreen("https://video.example/v/2");

        Intent opened = nextStarted(activity);
        assertEquals(FullscreenWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://video.example/v/1", opened.getStringExtra("FULLSCREEN_WEBVIEW_URI"));
        assertNull(nextStarted(activity));
    }

    /** ARouter runs its interceptors on a worker and starts the activity from the main looper. */
    private static Intent nextStarted(FragmentActivity activity) throws InterruptedException {
        // Up to 50 rounds of a 20 ms sleep plus a looper idle, about one second. Each successful
        // poll removes one started intent, so a later call sees only the next one or null.
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
