/*
 * Each test starts a fresh ApiServer, points RetrofitRegistry at it, builds the search screen, and
 * shuts the server down afterwards. search types into the box and fires the keyboard's search
 * action. shown returns the fragment in content_fl, and count reads its list's item count. list
 * waits until a fragment of the wanted class holds the wanted number of rows, then lays it out.
 * Routing, paging and history writes finish off the main thread, so every check goes through
 * waitUntil, which idles the main looper until its condition holds.
 */
package com.renmerel.activitys.core.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.search.algolia.AlgoliaFragment;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * The search screen (/app/search) against the server stand-in: a query shows the matching articles and goes into
 * the history, which lists past queries (a tap runs one again, clearing empties it); a blank query is refused
 * with a toast, no match shows the empty row, and a result opens /app/post.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Captures routes during each test; the post route opened from a result is read from its seen
     * list.
     */
    @Rule
    public final RouteRecorder routes = new RouteRecorder();

    private ApiServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Set before the activity is built, so the screen's requests go to this test's server.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();  // the binding binds on the main looper
    }

    @After
    public void tearDown() throws Exception {
        // Stops the per-test server, so the next test's setUp starts its own.
        server.shutdown();
    }

    @Test
    public void queryShowsMatchingArticlesWhichOpenThePostAndGoesIntoTheHistory() throws Exception {
        RecyclerView results = search("telescope");
        assertEquals(AlgoliaFragment.class, shown().getClass());
        // the count row, the one hit, the end row
        assertEquals(3, results.getAdapter().getItemCount());
        // A row's view type is its layout resource id, which is why types are compared with
        // R.layout values.
        assertEquals(R.layout.search_result_count, results.getAdapter().getItemViewType(0));
        View hit = results.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(text(hit).contains("A quieter telescope mount"));

        hit.performClick();
        waitUntil(() -> !routes.seen.isEmpty());
        assertEquals("/app/post", routes.seen.get(0).getPath());
        // Only a positive id is required; the exact value comes from the server's data.
        assertTrue(routes.seen.get(0).getExtras().getLong("POST_WORD_PRESS_ID") > 0);

        // Tapping clean_fl brings the history fragment back, expected here with two rows: the
        // header and the query just run.
        activity.findViewById(ViewIds.clean_fl).performClick();
        RecyclerView history = list(SearchHistoryFragment.class, 2);
        assertEquals(R.layout.search_history_header, history.getAdapter().getItemViewType(0));
        assertTrue(text(history.findViewHolderForAdapterPosition(1).itemView).contains("telescope"));
    }

    @Test
    public void aTapOnThePastQueryRunsItAgainAndClearingEmptiesTheHistory() throws Exception {
        search("kettle");
        activity.findViewById(ViewIds.clean_fl).performClick();
        RecyclerView history = list(SearchHistoryFragment.class, 2);

        // Row 1 is the first past query, after the header at row 0.
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView results = results();
        assertEquals("kettle", ((EditText) activity.findViewById(ViewIds.search_et)).getText().toString());
        // Lowercased, since the matching article may capitalise the word.
        assertTrue(text(results.findViewHolderForAdapterPosition(1).itemView).toLowerCase().contains("kettle"));

        activity.findViewById(ViewIds.clean_fl).performClick();
        history = list(SearchHistoryFragment.class, 2);  // the header and "kettle", kept once
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.delete_all_tv).performClick();
        // The delete-all button opens a platform AlertDialog whose message must be the confirm
        // string.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(StringRes.delete_search_history_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once cleared, the list holds a single row, the empty-history layout.
        history = list(SearchHistoryFragment.class, 1);
        assertEquals(R.layout.adapter_search_history_empty, history.getAdapter().getItemViewType(0));
    }

    @Test
    public void aBlankQueryIsRefusedAndNoMatchShowsTheEmptyRow() throws Exception {
        EditText box = activity.findViewById(ViewIds.search_et);
        // Spaces only count as a blank query.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the refusal's toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(StringRes.search_empty_toast), ShadowToast.getTextOfLatestToast());
        // A refused query leaves the history fragment in place.
        assertEquals(SearchHistoryFragment.class, shown().getClass());

        RecyclerView results = search("zebra crossing");
        // No match gives one row, the empty layout, instead of the count, hit and end rows.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(R.layout.adapter_search_empty, results.getAdapter().getItemViewType(0));
    }

    /** Types the query and presses the keyboard's search key; the results list once it has loaded. */
    private RecyclerView search(String query) throws Exception {
        EditText box = activity.findViewById(ViewIds.search_et);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return results();
    }

    /** The results list, once it has loaded. */
    private RecyclerView results() throws Exception {
        // Both the fragment swap and a positive count are required, since count is -1 while no
        // list is ready; list then waits on that same count, which already holds.
        waitUntil(() -> shown() instanceof AlgoliaFragment && count() > 0);
        return list(AlgoliaFragment.class, count());
    }

    /** The list of the fragment shown, once it is a fragment of that class holding that many rows, laid out. */
    private RecyclerView list(final Class<?> fragment, final int rows) throws Exception {
        waitUntil(() -> fragment.isInstance(shown()) && count() == rows);
        RecyclerView list = shown().getView().findViewById(ViewIds.recyclerView);
        // Exact 1080x1920 specs give the list a real size, so it binds holders for the rows that
        // fit and findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.content_fl);
    }

    private int count() {
        Fragment fragment = shown();
        // -1 marks not ready; it never equals a wanted row count of zero or more, so a wait keeps
        // polling while the fragment, its view or its adapter is missing.
        if (fragment == null || fragment.getView() == null) {
            return -1;
        }
        RecyclerView list = fragment.getView().findViewById(ViewIds.recyclerView);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Flattens a view's text: a TextView gives its text, a group joins its children's text with a
     * newline after each one in child order, and any other view gives "". A row holding a title
     * and a subtitle gives "title\nsubtitle\n".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    /**
     * A small functional interface so the waits can take lambdas.
     */
    private interface Condition {
        boolean holds();
    }

    /** ARouter, the paging loads and the history's database work run off the main thread: idles it until cond holds. */
    private static void waitUntil(Condition cond) throws InterruptedException {
        // At most 250 tries of 20 ms, about five seconds, after which the final assertTrue fails
        // the test.
        for (int i = 0; i < 250 && !cond.holds(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.holds());
    }
}
