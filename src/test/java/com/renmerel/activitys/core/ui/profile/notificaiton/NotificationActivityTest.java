/*
 * Signs in, runs the profile sync and opens the notifications screen, then collects the
 * NotiListFragment pages from its fragment manager: exactly two, replies first and votes second.
 * firstRow waits for a page's list to fill and lays it out, and text reads a TextView inside a
 * row. The reply row's content, title, nickname and date and the vote row's content and push block
 * are checked against the server's data. The replies page is then refreshed, and its row count
 * must not change.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListFragment;
import com.renmerel.activitys.core.util.DateUtil;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Notifications (/app/notification): the replies page (with the replier and the post's date) and the votes page
 * list the account's notifications from the server (its pages come through ARouter, so no route is recorded here).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /** The first row of a page's list, once its first page has come. */
    private static View firstRow(Fragment page) throws InterruptedException {
        RecyclerView rv = page.getView().findViewById(ViewIds.rv);
        // The adapter may not be attached yet when the page first shows, so a null adapter and an
        // empty one both count as not loaded; waits up to 100 tries at 20 ms.
        for (int i = 0; i < 100 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Layout makes the list create view holders; before it, findViewHolderForAdapterPosition
        // returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the row, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRepliesAndVotes() throws Exception {
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        AppComponent.get().userRepository().syncProfile(); // the start-up sync of the signed-in profile
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Runs work posted to the main looper during setup, so the pages are in the fragment
        // manager before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> pages = new java.util.ArrayList<>();
        // Other fragments may sit in the manager too; only NotiListFragment instances are kept, in
        // the manager's order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotiListFragment) pages.add(f);
        }
        assertEquals(2, pages.size());

        View reply = firstRow(pages.get(0));
        assertEquals("@Morning Reader Same here, it is a good one.", text(reply, ViewIds.content_tv));
        assertEquals("A kettle that pours without drips", text(reply, ViewIds.title_tv));
        assertEquals("Noor", text(reply, ViewIds.nick_name_tv));
        // the post's date, not the epoch's
        assertNotEquals(DateUtil.instance.formatFriendly(0), text(reply, ViewIds.info_tv));
        View vote = firstRow(pages.get(1));
        assertEquals("Bookmarked for the weekend.", text(vote, ViewIds.content_tv));
        // A vote row must show its push block.
        assertEquals(View.VISIBLE, vote.findViewById(ViewIds.pushLl).getVisibility());

        // refreshing a list without header rows replaces its rows instead of appending the page again
        NotiListFragment page = (NotiListFragment) pages.get(0);
        RecyclerView rv = page.getView().findViewById(ViewIds.rv);
        SwipeRefreshLayout refresh = page.getView().findViewById(ViewIds.refresh);
        // The count before refreshing: if the refresh appended the page instead of replacing it, 3
        // rows would become 6 and the assertion below would fail.
        int rows = rv.getAdapter().getItemCount();
        page.refresh(false);
        // The swipe indicator stops refreshing once the reload has come back, which marks the end
        // of the refresh.
        ServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(rows, rv.getAdapter().getItemCount());
    }
}
