/*
 * Drives the flash-news fragment inside a Robolectric activity against the ServerRule server,
 * checking its paging, its date-row grouping, the periodic news check and the expand and share
 * actions of one row. setUp mounts the fragment and blocks until the adapter holds the first page.
 * Each test then steps the main looper through waitFor, which also measures and lays out the
 * RecyclerView so that view holders exist for new rows. The fragment's item list is read by
 * reflection from RecyclerViewFragment, and the RouteRecorder rule collects the ARouter postcards
 * the share button produces.
 */
package com.renmerel.activitys.core.ui.index.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.router.RouteRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.base.RecyclerViewFragment;

/** The flash news tab against the server: pages of 10 under one date row each, then the row's expand and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuzzFragmentTest {
    /**
     * Collects each ARouter navigation as a Postcard in seen, so the share test can read the path
     * and extras it was given.
     */
    @Rule
    public RouteRecorder recorder = new RouteRecorder();

    /**
     * Annotated both as a class rule and as a rule, so JUnit applies it around the whole class and
     * again around each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    /**
     * A new fragment is built in every setUp and removed in tearDown, so no state crosses tests.
     */
    private BuzzFragment fragment;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps its core service from an earlier Application: it takes this one's API
        ARouter.getInstance().navigation(ICoreService.class).init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so the fragment added next
        // gets a view at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new BuzzFragment();
        // commitNow attaches synchronously, so getRecyclerView on the next line already sees the
        // inflated list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        rv = fragment.getRecyclerView();
        // the first page: the header, one date row and 10 flash items, then the loading row
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
    }

    @After
    public void tearDown() throws Exception {
        // Removes the fragment synchronously so its views and loads end before the next test
        // builds a new activity.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /**
     * Polls at most 500 rounds of a 10 ms sleep, about five seconds. Each round drains the main
     * looper so results posted from worker threads are applied, then measures and lays the list
     * out at 1080 by 4000 so rows for new items get bound. The final assertTrue makes a timeout
     * fail the test instead of returning quietly.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list the fragment shows (RecyclerViewFragment's items). */
    @SuppressWarnings("unchecked")
    private List<Object> items() {
        try {
            // The field is declared on RecyclerViewFragment, not on BuzzFragment, so the lookup
            // must name that class; setAccessible lifts the private access check.
            Field field = RecyclerViewFragment.class.getDeclaredField("items");
            field.setAccessible(true);
            // field.get returns the fragment's own list reference, so items added later are seen
            // by the next call.
            return (List<Object>) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A date row is a Post whose type is "buzz_header"; other items, including the top header, are
     * not counted.
     */
    private long dateRows() {
        return items().stream().filter(o -> o instanceof Post && "buzz_header".equals(((Post) o).getType())).count();
    }

    @Test
    public void theNextPageContinuesUnderTheLastDateAndTheNewsCheckKeepsTheList() throws Exception {
        // Index 0 is the header and 1 the date row, so index 2 is the first flash item.
        assertEquals(1, dateRows());
        assertEquals("Town council approves the new chip plant", ((Post) items().get(2)).getTitle());

        // The current list is passed as the load-more argument, and the next page is appended to
        // it.
        fragment.onLoadMore(items());
        // the last 3 items; the same date as the last item shown, so no new date row; no more pages
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals(1, dateRows());
        assertEquals("Rail operator adds a late service", ((Post) items().get(14)).getTitle());

        // the news check keeps asking for the first page; its first item is the first flash item shown
        // (not the date row), so the list is not refreshed back to one page
        Thread.sleep(1500);
        // Drains the main looper after the real-time wait, so a refresh posted meanwhile is
        // applied before the count is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    @Test
    public void aLongItemExpandsOnATapAndShareGoesToTheShareScreen() throws Exception {
        // Position 2 is the first flash item; its holder exists because waitFor laid the list out.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(2);
        ExpandableTextView content = row.itemView.findViewById(ViewIds.content_tv);
        // Height while folded, the baseline for the height check after the tap.
        int folded = content.getMeasuredHeight();
        assertTrue(content.getExpandAvailable());

        content.performClick();
        // Advances the looper clock by a second so delayed work started by the tap, such as a
        // height change, can run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> content.getMeasuredHeight() > folded);

        // seen.get(0) is read right after the click, so the share route must be recorded
        // synchronously on this thread.
        row.itemView.findViewById(ViewIds.share_fl).performClick();
        Postcard share = recorder.seen.get(0);
        assertEquals("/app/share", share.getPath());
        // The extras carry, under SHARE_PARCELABLE, the same Post as row 2.
        assertEquals("Town council approves the new chip plant", ((Post) share.getExtras().getParcelable("SHARE_PARCELABLE")).getTitle());
    }
}
