/*
 * Robolectric tests open ColumnActivity through the ARouter route "/app/column" against a
 * ServerRule and poll until the background work shows up. The helpers start the intent that
 * ARouter asks for, lay out the list, read the loaded posts and the shown follow count by
 * reflection, and tap the follow button in the header row. The tests cover a column page, an
 * author page and a video column, unfollowing and following again, a video column the server does
 * not know, and a column of unknown type.
 */
package com.renmerel.activitys.core.ui.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.column.widget.ScrollingNumberView;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.util.PrefsHelper;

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
 * /app/column against the server stand-in: a column page (its header and its articles) and an
 * author page open by the column's type; unfollowing and following again change the server's
 * subscription and the count the header shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnActivityTest {

    /**
     * Annotated both ways, so JUnit applies the rule around the whole class and around each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void forgetServices() throws Exception {
        // PrefsHelper is initialised again for each test's application.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds, each sleeping 30 ms of real time and advancing the main looper by 100
        // ms, which is about 4.5 s of waiting and 15 s of looper time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the condition never held, the test fails here instead of continuing with stale views.
        assertTrue(condition.getAsBoolean());
    }

    /** Signs the seeded reader in, as the login screen does. */
    public static void signIn() {
        // loginWithPassword waits on the server and stores the token, so the repository is signed
        // in when this returns.
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
    }

    static ICoreService service() {
        return ARouter.getInstance().navigation(ICoreService.class);
    }

    /** Opens the route as the feed's column rows do, and starts the activity it asks for. */
    static ColumnActivity open(long id, int type) throws InterruptedException {
        // Robolectric records the activity that ARouter starts instead of launching it; started()
        // picks up that intent.
        ARouter.getInstance().build("/app/column").withParcelable("column_entity", new Column(id, type, true))
                .navigation(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(ColumnActivity.class, started()).setup().get();
    }

    /** The intent of the activity that ARouter started (its interceptors run on another thread first). */
    public static Intent started() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The intent appears only after ARouter's interceptors finish on another thread, so the
        // helper polls for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static List<CategoryPost> posts(RecyclerView rv) {
        List<CategoryPost> out = new ArrayList<>();
        try {
            // The page fragment is taken to be the first fragment of the activity, and its private
            // items list includes more than posts.
            Field field = app.ui.base.RecyclerViewFragment.class.getDeclaredField("items");
            field.setAccessible(true);
            for (Object item : (List<Object>) field.get(((ColumnActivity) rv.getContext()).getSupportFragmentManager().getFragments().get(0))) {
                // Entries other than CategoryPost are skipped.
                if (item instanceof CategoryPost) out.add((CategoryPost) item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    static RecyclerView list(ColumnActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Without a measure and layout pass the RecyclerView creates no view holders; 1080 by 1920
        // gives it room for its rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static long shownCount(ColumnActivity activity) {
        // The looper is advanced 5 s so any count animation settles before sourceNum is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        try {
            Field field = ScrollingNumberView.class.getDeclaredField("sourceNum");
            field.setAccessible(true);
            return (long) field.get(activity.findViewById(R.id.follow_count_sv));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void tapFollow(ColumnActivity activity) {
        // Position 0 is the header row, which holds the follow button.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_btn).performClick();
        // Idling runs the click's main-thread work, such as showing the confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aColumnPageShowsItsHeaderAndItsArticles() throws Exception {
        // Type 0 opens the column page for column 1.
        ColumnActivity activity = open(1, 0);
        RecyclerView rv = list(activity);
        waitFor(() -> posts(rv).size() > 0 && ((TextView) activity.findViewById(R.id.column_name_tv)) != null
                && "Weekly Notes".contentEquals(((TextView) activity.findViewById(R.id.column_name_tv)).getText()));
        List<CategoryPost> posts = posts(rv);
        // the seed's column 1 holds nine articles: one page, after which the list asks for no more
        assertEquals(9, posts.size());
        for (CategoryPost post : posts) assertEquals(1, post.post.getColumnId());
        // The post count label must read "已发布 9 篇文章", matching the nine articles loaded.
        assertEquals("已发布 9 篇文章", ((TextView) activity.findViewById(R.id.post_count_tv)).getText().toString());
        // The seeded column 1 starts with 120 subscribers.
        assertEquals(120, shownCount(activity));
    }

    @Test
    public void unfollowingAndFollowingAgainChangeTheServerAndTheCount() throws Exception {
        signIn();
        ColumnActivity activity = open(1, 0);
        list(activity);
        // The page is used only after the server reports the signed-in reader as subscribed and
        // the header has a name.
        waitFor(() -> service().loadColumn(1).blockingGet().subscribed
                && ((TextView) activity.findViewById(R.id.column_name_tv)).getText().length() > 0);
        assertEquals(120, shownCount(activity));

        tapFollow(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shownCount(activity) == 119);  // the page counts once the server has answered
        // The server's state has changed as well as the page: the reader is no longer subscribed
        // and the count dropped by one.
        assertFalse(service().loadColumn(1).blockingGet().subscribed);
        assertEquals(119, service().loadColumn(1).blockingGet().subscribedCount);
        assertEquals(119, shownCount(activity));

        // Following again shows no dialog here, unlike unfollowing, so none is answered.
        tapFollow(activity);
        waitFor(() -> shownCount(activity) == 120);
        assertTrue(service().loadColumn(1).blockingGet().subscribed);
        assertEquals(120, service().loadColumn(1).blockingGet().subscribedCount);
        assertEquals(120, shownCount(activity));
    }

    @Test
    public void anAuthorOpensTheAuthorPageWithTheAuthorsArticles() throws Exception {
        // Type 1 opens the author page for author 21.
        ColumnActivity activity = open(21, 1);
        RecyclerView rv = list(activity);
        waitFor(() -> posts(rv).size() > 0
                && "Ada Lindqvist".contentEquals(((TextView) activity.findViewById(R.id.author_name_tv)).getText()));
        // An author route places an AuthorFragment as the page.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof AuthorFragment);
        // Every listed post belongs to the author that was opened.
        for (CategoryPost post : posts(rv)) assertEquals(21, post.post.getAuthor().id);
        assertEquals("Science editor", ((TextView) activity.findViewById(R.id.author_title_tv)).getText().toString());
    }

    @Test
    public void aVideoColumnShowsItsNewestVideoInTheHeaderAndTheOthersBelow() throws Exception {
        // Column 2 has type 0, but its "video" columnType is what makes the activity show
        // ColumnFragment2.
        Column video = new Column(2, 0, true);
        video.columnType = "video";
        ARouter.getInstance().build("/app/column").withParcelable("column_entity", video).navigation(RuntimeEnvironment.getApplication());
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, started()).setup().get();
        RecyclerView rv = list(activity);
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof ColumnFragment2);
        waitFor(() -> {
            list(activity);
            // The header fragment is looked up by the id of the first child row, which is the
            // container id that HeaderWrapperAdapter generated.
            android.support.v4.app.Fragment header = page.getChildFragmentManager().findFragmentById(rv.getChildAt(0).getId());
            return posts(rv).size() > 0 && header != null && header.getView() != null
                    && ((TextView) header.getView().findViewById(R.id.title_tv)).length() > 0;
        });
        android.view.View header = page.getChildFragmentManager().findFragmentById(rv.getChildAt(0).getId()).getView();
        // The seeded video column shows a follow count of 85.
        waitFor(() -> shownCount(activity) == 85);
        String playing = ((TextView) header.findViewById(R.id.title_tv)).getText().toString();
        // the seed's column 2 holds four videos: the first plays in the header, the other three are listed
        assertEquals(3, posts(rv).size());
        for (CategoryPost post : posts(rv)) {
            assertEquals(2, post.post.getColumnId());
            // The video playing in the header is not repeated in the list.
            assertFalse(playing.equals(post.post.getTitle()));
        }
        // the header counts the column's posts
        waitFor(() -> "本栏共 4 篇".contentEquals(((TextView) header.findViewById(R.id.post_count_tv)).getText()));
    }

    // a video column the server does not know (its requests answered 404) leaves the page up, with no crash on the main thread
    @Test
    public void aVideoColumnTheServerDoesNotKnowStaysUp() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The handler collects exceptions instead of letting them end the test thread, so any
        // main-thread crash shows up in the assertion below.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // as Android's would end the app
        try {
            Column video = new Column(999, 0, true);
            video.columnType = "video";
            ARouter.getInstance().build("/app/column").withParcelable("column_entity", video).navigation(RuntimeEnvironment.getApplication());
            ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, started()).setup().get();
            // Thirty rounds of layout, sleep and looper time give the failing requests time to
            // come back.
            for (int i = 0; i < 30; i++) {
                list(activity);
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // "[]" is how an empty list prints, so this passes only when no exception was caught.
            assertEquals("[]", crashes.toString());
            assertFalse(activity.isFinishing());
        } finally {
            // The default handler is restored even if an assertion above fails.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void aColumnOfNoKnownTypeClosesThePage() throws Exception {
        // Type 5 matches no page and closes the activity; opening a type 0 column afterwards shows
        // that the route itself does not close it.
        assertTrue(open(1, 5).isFinishing());
        assertFalse(open(1, 0).isFinishing());
    }
}
