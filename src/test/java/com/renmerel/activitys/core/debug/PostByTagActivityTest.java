/*
 * A Robolectric test of PostByTagActivity, with ARouter's debuggable flag forced on and two home
 * categories stored through PrefsHelper. ServerRule provides the ApiServer address for the class
 * and resets the router services per test, and RouteRecorder records the routes the screen
 * navigates to. pick() opens the tag menu and clicks one row of the dialog. firstTitle() waits for
 * the list to reach an expected size, lays it out and reads the first card's bound title. The test
 * picks each category in turn and then checks that tapping a card routes to /app/post with a post
 * id.
 */
package com.renmerel.activitys.core.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.JsonUtil;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.databinding.PostCardBinding;
import com.renmerel.activitys.core.debug.paging.PostByTagActivity;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.util.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The debug screen of posts by tag (a debug build): the category picker sets the tag, the list shows its posts from the server. */
@RunWith(RobolectricTestRunner.class)
public class PostByTagActivityTest {

    /**
     * Records each route navigated during a test, so the last entry is the one the card click
     * produced.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * One object serves as both rule kinds. The class pass starts the server, and the per-test
     * pass resets the services and closes screens left open.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private Field debuggable;
    private boolean before;

    @Before
    public void setUp() throws Exception {
        debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debuggable.setAccessible(true);
        before = debuggable.getBoolean(null);
        // Forced on before the activity is built, because the screen is for debug builds. tearDown
        // puts the old value back.
        debuggable.setBoolean(null, true);
        // Gives PrefsHelper this test's Application before the categories are written through it.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // the home categories as the app keeps them; their real names are tags of the seeded posts
        PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(Arrays.asList(
                new PostCategory("Trains", null, "trains"), new PostCategory("Field work", null, "field work"))));
    }

    @After
    public void tearDown() throws Exception {
        debuggable.setBoolean(null, before);
    }

    private static void pick(PostByTagActivity activity, int index) {
        // Clicks the options item with id selectTag, and the idle lets the activity show its
        // picker dialog.
        shadowOf(activity).clickMenuItem(ViewIds.selectTag);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the latest dialog to be the picker this click opened, an AlertDialog with a list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row index, position and id passed are all the same number.
        items.performItemClick(items.getChildAt(index), index, index);
    }

    private static TextView firstTitle(RecyclerView list, int count) throws InterruptedException {
        // At most 150 rounds of a 30 ms sleep and 100 ms of looper time, about 4.5 s real, until
        // the adapter holds exactly count items.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 1080x1920 before child 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Each card's view carries its data binding, and the title view is read from it.
        return ((PostCardBinding) DataBindingUtil.getBinding(list.getChildAt(0))).titleView;
    }

    @Test
    public void thePickedCategoryListsThePostsOfItsTagAndACardOpensItsPost() throws Exception {
        PostByTagActivity activity = Robolectric.buildActivity(PostByTagActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount()); // no tag yet

        pick(activity, 0);
        // The first category's tag yields 8 posts from the server.
        assertEquals("A tram line built in a year", firstTitle(list, 8).getText().toString());

        pick(activity, 1);
        // Waiting for 9 and not 17 items shows that the second pick replaces the first tag's list
        // rather than adding to it.
        TextView title = firstTitle(list, 9);
        assertEquals("Measuring light pollution at home", title.getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last recorded route is checked, because earlier navigations may also be in the
        // list.
        assertEquals("/app/post", recorder.seen.get(recorder.seen.size() - 1).getPath());
        // The post id travels as a long extra under POST_SSO_ID, and any positive value passes.
        assertTrue(recorder.seen.get(recorder.seen.size() - 1).getExtras().getLong("POST_SSO_ID") > 0);
    }
}
