/*
 * Drives the /app/comments screen against the shared ServerRule. It routes through ARouter with a
 * post id, builds CommentsActivity from the started intent, and polls with a value-returning
 * waitFor until a row with the expected text is bound. row() lays the list out tall enough to bind
 * many rows and finds a comment holder by its content text. Tests cover replies shown under their
 * comments, an up-vote reaching the server, the sort switch, and a report sent from a comment's
 * option sheet. HotCommentsTest reuses signIn, row and waitFor.
 */
package com.renmerel.activitys.core.ui.comment.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder;
import com.renmerel.activitys.core.util.PrefsHelper;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** /app/comments against the server stand-in: a post's comments with their replies, and a vote. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /**
     * Re-initializes PrefsHelper with the current Robolectric application before each test.
     */
    @Before
    public void setUp() throws Exception {
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    public static void signIn() throws Exception {
        ApiRepository api = AppComponent.get().provideRepositoryComponent();
        // as the app signs in with a token: the account's profile (its phone verified) is kept with it
        AppComponent.get().userRepository().loginWithAccessToken(api.requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                "password", "reader@example.com", "secret123").execute().body().getAccessToken());
    }

    /** Opens the route as its callers do and returns the list once a row shows the given text. */
    public static RecyclerView open(long postId, String shown) throws Exception {
        // Only hands the route to ARouter; the started intent is picked up next.
        ARouter.getInstance().build("/app/comments").withLong("id", postId).navigation(RuntimeEnvironment.getApplication());
        // ARouter runs its interceptors off the main thread, then starts the screen on it
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Checks that the route resolved to CommentsActivity before building it.
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.list);
        // A row showing the text means the first page has loaded and been bound.
        waitFor(() -> row(list, shown));
        return list;
    }

    /**
     * A null result means not found yet. Up to 150 rounds of 50 ms real sleep and 100 ms of looper
     * time run before the assertion fails. The found value is returned so callers can use what
     * they waited for.
     */
    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 150 && value == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            value = found.get();
        }
        assertNotNull(value);
        return value;
    }

    /** The laid-out comment row whose content holds the text, or null. */
    public static BaseCommentHolder row(RecyclerView list, String text) {
        // The 5000 px height binds more rows than a phone screen would; a row laid out below that
        // is not found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Matching by contains lets a reply whose text starts with an @ mention still be found
            // by its words.
            if (holder instanceof BaseCommentHolder
                    && ((BaseCommentHolder) holder).getContentText().getText().toString().contains(text)) {
                return (BaseCommentHolder) holder;
            }
        }
        return null;
    }

    public static String upCount(BaseCommentHolder row) {
        return ((TextView) row.itemView.findViewById(ViewIds.upTv)).getText().toString();
    }

    @Test
    public void theListShowsCommentsWithTheirRepliesAndAnUpVoteRaisesTheCount() throws Exception {
        signIn();
        RecyclerView list = open(101, "Would like a follow-up");

        assertNotNull(row(list, "Lovely piece"));
        BaseCommentHolder reply = row(list, "Agreed, the second photo");
        assertTrue(reply instanceof SubCommentViewHolder);
        // The reply is a SubCommentViewHolder whose text begins with an @ mention of the comment
        // it answers.
        assertTrue(reply.getContentText().getText().toString().startsWith("@Robin"));

        BaseCommentHolder voted = row(list, "Would like a follow-up");
        // The seeded count is 2; the click should make it 3.
        assertEquals("2", upCount(voted));
        voted.itemView.findViewById(ViewIds.up).performClick();
        // The row is looked up again each round because rebinding can replace the holder the click
        // was made on.
        waitFor(() -> "3".equals(upCount(row(list, "Would like a follow-up"))) ? list : null);

        // the server holds the reader's vote
        waitFor(() -> {
            // Read through the app's comment repository so that isUpVoted reflects this signed-in
            // reader.
            for (Comment c : AppComponent.get().commentRepository().getComments(101, 0, null, 20, false).blockingGet().getObjects()) {
                if (c.getId() == 3 && c.isUpVoted() && c.getUpVoteCount() == 3) return c;
            }
            return null;
        });
    }

    @Test
    public void theSortSwitchListsTheNewestFirst() throws Exception {
        // No sign-in is needed to read or sort comments.
        RecyclerView list = open(101, "Would like a follow-up");
        // by heat: the most up-voted first
        assertTrue(list.indexOfChild(row(list, "Lovely piece").itemView) < list.indexOfChild(row(list, "Would like a follow-up").itemView));
        // The switch button is inside the list, so it is found from the list view.
        list.findViewById(ViewIds.switch_btn).performClick();
        waitFor(() -> {
            BaseCommentHolder newest = row(list, "Would like a follow-up"), older = row(list, "Lovely piece");
            return newest != null && older != null && list.indexOfChild(newest.itemView) < list.indexOfChild(older.itemView) ? list : null;
        });
    }

    @Test
    public void aReportFromACommentsOptionsReachesTheServer() throws Exception {
        signIn();
        RecyclerView list = open(101, "Would like a follow-up");
        // The option area opens a sheet; pick then chooses the report entry and, on the next
        // sheet, the reason.
        row(list, "Would like a follow-up").itemView.findViewById(ViewIds.optionFl).performClick();
        pick("举报");
        pick("广告");
        // The success toast shows that the report request was answered.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) ? list : null);
    }

    /** Taps the item of the sheet on screen that has the label. */
    private static void pick(String label) {
        // Idles first so the sheet shown by the last click is on screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are compared by their string form, so the adapter may hold any type whose
            // toString is the label.
            if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        // Fails with the missing label if the sheet has no such item.
        throw new AssertionError("no " + label);
    }
}
