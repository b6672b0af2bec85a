/*
 * Checks the Follow tab's two states in a Robolectric AppCompatActivity against the ServerRule
 * server. Signed in through the app's UserRepository, the fragment's items must hold one column
 * row, category "column", plus followed-article rows, and confirming the unfollow dialog must drop
 * the column row while the article rows stay. Signed out, after clearing the stored token, both
 * row kinds are empty, the login prompt's parent is visible and tapping it routes to /app/login.
 * forgetServices runs before and after every test so the router services and preferences are
 * rebuilt for the current server and Application.
 */
package com.renmerel.activitys.core.ui.index.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.util.PrefsHelper;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Follow tab against the server stand-in: signed in, the followed column over its latest
 * articles, then the followed articles; an unfollow takes the column out at once; signed out, the
 * login prompt, which opens /app/login.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    /**
     * Collects ARouter postcards so the login tap can be checked by its path.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * As both class rule and rule, JUnit applies it around the class and around each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /** ARouter keeps the services of earlier tests, made against their server (and later tests ours). */
    @Before
    @After
    public void forgetServices() throws Exception {
        RouterServices.forget();
        // Rebinds PrefsHelper to the current Application so the token written by a test lands in
        // the preferences the fragment reads.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls at most 150 rounds of a 50 ms sleep plus a 100 ms looper advance, about 7.5 seconds of
     * real time. On timeout the assertion message is shown's string form, so a failure prints the
     * items or routes it was waiting on.
     */
    private static void waitFor(BooleanSupplier condition, Object shown) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(String.valueOf(shown), condition.getAsBoolean());
    }

    /**
     * commitNow attaches the fragment and idle runs what it posted at creation; network results
     * may still be pending, so callers wait on the items.
     */
    private static FollowFragment start() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FollowFragment follow = new FollowFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return follow;
    }

    /**
     * With columns true it keeps CategoryPost rows whose category is "column", with false every
     * other CategoryPost; items of other classes are dropped either way.
     */
    private static List<CategoryPost> rows(List<Object> items, boolean columns) {
        List<CategoryPost> out = new ArrayList<>();
        for (Object item : items) {
            // Compares the match with the flag, so a null category counts as non-column because
            // "column".equals(null) is false.
            if (item instanceof CategoryPost && "column".equals(((CategoryPost) item).category) == columns) {
                out.add((CategoryPost) item);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(FollowFragment fragment) throws Exception {
        // The list lives on RecyclerViewFragment, so the field is looked up there and made
        // accessible.
        Field field = app.ui.base.RecyclerViewFragment.class.getDeclaredField("items");
        field.setAccessible(true);
        return (List<Object>) field.get(fragment);
    }

    @Test
    public void signedInTheFollowedColumnShowsOverItsArticlesAndAnUnfollowTakesItOut() throws Exception {
        // Signs in before the fragment exists, so its first load already runs as the seeded
        // account.
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        FollowFragment follow = start();
        // The list is read once and polled by the later waits, which relies on the fragment
        // updating this same list object.
        List<Object> items = items(follow);
        waitFor(() -> !rows(items, false).isEmpty(), items);
        // Signed in, the login prompt's parent is hidden.
        assertEquals(View.GONE, ((View) follow.getView().findViewById(R.id.login_tv).getParent()).getVisibility());

        List<CategoryPost> columns = rows(items, true);
        assertEquals(1, columns.size());
        CategoryPost column = columns.get(0);
        assertEquals("Weekly Notes", column.post.getName());
        assertFalse(column.post.getArticle().isEmpty());
        for (CategoryPost post : rows(items, false)) {
            // the seeded account follows column 1 and author 21
            assertTrue(post.post.getColumnId() == 1 || post.post.getAuthor().id == 21);
        }

        RecyclerView rv = follow.getRecyclerView();
        // measure(0, 0) passes UNSPECIFIED both ways; the layout at 1080 by 1920 binds rows so the
        // column's holder can be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // indexOf(column) is used as the adapter position, which holds only while items and
        // adapter positions line up.
        rv.findViewHolderForAdapterPosition(items.indexOf(column)).itemView.findViewById(R.id.follow_btn).performClick();
        // Idling shows the confirmation dialog opened by the follow button; its positive button
        // then confirms the unfollow.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the column row to leave the list, then checks the followed articles are still
        // listed.
        waitFor(() -> rows(items, true).isEmpty(), items);
        assertFalse(rows(items, false).isEmpty());
    }

    @Test
    public void signedOutTheLoginPromptShowsAndOpensLogin() throws Exception {
        // An empty token is written before the fragment starts, and the test expects it to be read
        // as signed out.
        PrefsHelper.putValue("user_token", "");
        FollowFragment follow = start();
        // A full second of looper time lets any load settle before both row kinds are checked to
        // be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rows(items(follow), true).isEmpty() && rows(items(follow), false).isEmpty());

        View login = follow.getView().findViewById(R.id.login_tv);
        assertEquals(View.VISIBLE, ((View) login.getParent()).getVisibility());
        login.performClick();
        // The route may arrive after the click returns, so the recorder is polled before its first
        // postcard is read.
        waitFor(() -> !recorder.seen.isEmpty(), recorder.seen);
        assertEquals("/app/login", recorder.seen.get(0).getPath());
    }
}
