/*
 * Robolectric tests for OneStepSearchActivity. A shared plain-text intent must put its text in the
 * search dialog and fill the result list from an ApiServer. An intent with no action must make the
 * activity finish. Each test gets a fresh server, and RetrofitRegistry points at its base URL
 * before any activity is built.
 */
package com.renmerel.activitys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.model.bean.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/** Text shared from another app (ACTION_SEND) opens the search dialog, which searches it on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneStepSearchActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Set before the activity is built so its search requests reach this test's server.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test fails, so no server outlives its test.
        server.shutdown();
    }

    @Test
    public void sharedTextIsSearched() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "telescope").setType("text/plain");
        OneStepSearchActivity activity = Robolectric.buildActivity(OneStepSearchActivity.class, send).setup().get();
        // Found by the tag the activity shows it under. A missing dialog makes the next line fail
        // with a NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OneStepSearchActivity");
        assertEquals("telescope", ((EditText) dialog.getDialog().findViewById(R.id.search_et)).getText().toString());

        ListView results = dialog.getDialog().findViewById(R.id.search_result_lv);
        // the searches answer on the main looper, their lists are read on a thread of their own
        for (int i = 0; i < 250 && results.getAdapter().getCount() < 3; i++) {
            // Runs up to 250 rounds of a 20 ms sleep followed by a main-looper idle, about 5 s in
            // all, and stops once the adapter holds three rows.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the count header, the one hit, the load-more footer
        assertEquals(3, results.getAdapter().getCount());
        // Position 1 is the hit, because position 0 is the header.
        assertEquals("A quieter telescope mount", ((Article) results.getAdapter().getItem(1)).getTitle());
        TextView count = dialog.getDialog().findViewById(R.id.search_result_count_tv);
        // The expected text is formatted from the same string resource with a count of 1, so the
        // check does not depend on the locale.
        assertEquals(activity.getString(R.string.search_result_count, 1), count.getText().toString());
    }

    @Test
    public void anyOtherStartFinishes() {
        OneStepSearchActivity activity = Robolectric.buildActivity(OneStepSearchActivity.class, new Intent()).setup().get();
        // isFinishing is already true here because finish() was called during setup.
        assertTrue(activity.isFinishing());
    }
}
