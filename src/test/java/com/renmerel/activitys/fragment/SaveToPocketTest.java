/*
 * Walks through the first Pocket save from the share sheet, with no saved login. Tapping the
 * Pocket item asks a local MockWebServer for a request token and opens the browser on the
 * authorize page. When PocketAuthResultActivity receives the callback, the code trades the token
 * for an access token and adds the link. The three responses are queued in that order, and the
 * recorded requests are read back at the end to check each body.
 */
package com.renmerel.activitys.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.PocketAuthResultActivity;
import com.renmerel.activitys.model.bean.ShareContentModel;
import com.renmerel.activitys.util.PocketManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SaveToPocketTest {
    /** Waits for what the app does once an answer has come back (the server's request count runs ahead of that). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a real 10 ms sleep and a looper drain, about two seconds, ending as
        // soon as the condition holds; it never fails by itself, so the assertions after it do.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstSaveSignsInThroughTheBrowserThenSaves() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"req-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"acc-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        server.start();
        // Points the Pocket client at the local server, with every Pocket path resolved under
        // /v3/.
        PocketManager.apiBase = server.url("/v3/").toString();
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ShareDialogFragment dialog = ShareDialogFragment.newInstance(
                    new ShareContentModel(1, "https://news.example/3", "Title", null, "", null));
            dialog.show(activity.getSupportFragmentManager(), "share");
            shadowOf(Looper.getMainLooper()).idle();
            // Moves the clock 600 ms ahead before position 3 of the sheet's grid is clicked.
            SystemClock.sleep(600);
            ((GridView) dialog.getDialog().findViewById(R.id.share_dialog_grid_view)).performItemClick(null, 3, 3);
            Intent[] browser = new Intent[1];
            // The one-slot array lets the lambda keep the started intent, since a lambda cannot
            // assign a local variable.
            waitFor(() -> (browser[0] = shadowOf(activity).getNextStartedActivity()) != null);

            assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
            // The browser must be sent to a URL whose request_token is the code from the first
            // response.
            assertEquals("req-1", browser[0].getData().getQueryParameter("request_token"));

            // the authorize page sends the browser back to the app
            Robolectric.buildActivity(PocketAuthResultActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("renmerel-pocket:authorizationFinished"))).setup();
            // Waits for the toast that shows after the add request has been answered.
            waitFor(() -> "已保存到 Pocket".equals(ShadowToast.getTextOfLatestToast()));

            // Requests are taken in the order they were sent: the request token, then the exchange
            // carrying the code, then the add carrying the URL and the access token.
            assertTrue(server.takeRequest().getPath().endsWith("/v3/oauth/request"));
            assertTrue(server.takeRequest().getBody().readUtf8().contains("\"code\":\"req-1\""));
            String add = server.takeRequest().getBody().readUtf8();
            // The JSON body escapes forward slashes, so the URL appears as
            // https:\/\/news.example\/3.
            assertTrue(add, add.contains("https:\\/\\/news.example\\/3") && add.contains("\"access_token\":\"acc-1\""));
            assertTrue(PocketManager.getInstance().isLoggedIn());
            assertEquals("已保存到 Pocket", ShadowToast.getTextOfLatestToast());
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }
}
