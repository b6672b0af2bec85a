/*
 * Exercises an article page's hot comments section in Robolectric against the ServerRule backend.
 * It signs in, loads post 101 through the ARouter core service and hosts PostFragment in the
 * common FragmentActivity. Each tap on a row's reply control is read back from RouteRecorder's
 * seen list in call order: the first tap must go to the full comment list anchored at comment 1,
 * and the second to the composer replying to comment 3. The test then detaches and reattaches the
 * hot comments fragment and checks that a single tap still adds exactly one navigation.
 */
package com.renmerel.activitys.core.ui.comment.list;

import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.row;
import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.signIn;
import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder;
import com.renmerel.activitys.core.ui.post.article.PostFragment;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article's hot comments (PostFragment's hot comments piece) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * Carrying both annotations on one static field lets JUnit apply the same ServerRule instance
     * around the whole class and around each test method.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a fresh application, so the helper is initialised again with
        // that instance before every test.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theArticleShowsItsMostVotedCommentsFirstAndAReplyOpensTheComposer() throws Exception {
        signIn();
        // blockingGet waits for the service call to finish, so the post is fully loaded before it
        // is put into the intent.
        Post post = ARouter.getInstance().navigation(IKtCoreService.class).loadPost(101).blockingGet();
        // The host activity is written out fully qualified because the imported FragmentActivity
        // is the support base class. The two extras tell the host which fragment to create and
        // which post it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renmerel.android.common.ui.activity.FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", PostFragment.class.getName())
                .putExtra("BUNDLE_KEY_ENTITY", post);
        FragmentActivity article = Robolectric.buildActivity(com.renmerel.android.common.ui.activity.FragmentActivity.class, intent).setup().get();
        // The list is searched inside the hot comments container only, so rows of any other list
        // on the page are not matched.
        RecyclerView hot = article.findViewById(R.id.hot_comments_fl).findViewById(ViewIds.list);

        // Comments arrive asynchronously, so this polls until a bound row with that text exists
        // and returns its holder.
        BaseCommentHolder top = waitFor(() -> row(hot, "Lovely piece"));
        // A lower child index means the row sits higher on screen, so the comment expected to rank
        // first must come before "Would like a follow-up".
        assertTrue(hot.indexOfChild(top.itemView) < hot.indexOfChild(row(hot, "Would like a follow-up").itemView));

        // a comment with replies opens the full list at it; one without starts a reply
        top.itemView.findViewById(ViewIds.reply).performClick();
        // Polls until the recorder holds a first navigation and returns that Postcard.
        Postcard list = waitFor(() -> recorder.seen.isEmpty() ? null : recorder.seen.get(0));
        assertEquals("/app/comments", list.getPath());
        assertEquals(101, list.getExtras().getLong("id"));
        // The list is opened at comment 1, the one whose reply control was tapped.
        assertEquals(1, list.getExtras().getLong("anchor_id"));

        row(hot, "Would like a follow-up").itemView.findViewById(ViewIds.reply).performClick();
        // Index 1 is read because the first entry belongs to the earlier tap.
        Postcard reply = waitFor(() -> recorder.seen.size() < 2 ? null : recorder.seen.get(1));
        assertEquals("/app/send_comment", reply.getPath());
        // The composer receives the id of the comment being answered, here 3.
        assertEquals(3, reply.getExtras().getLong("reply_id"));

        // the piece's view made again (detached, attached) still starts one reply a tap
        android.support.v4.app.Fragment piece = article.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.hot_comments_fl);
        // Detaching and then attaching with commitNow tears down and rebuilds the fragment's view
        // synchronously, so the row listeners are bound a second time.
        piece.getFragmentManager().beginTransaction().detach(piece).commitNow();
        piece.getFragmentManager().beginTransaction().attach(piece).commitNow();
        // The list is looked up again because the earlier RecyclerView was discarded with the old
        // view.
        RecyclerView again = article.findViewById(R.id.hot_comments_fl).findViewById(ViewIds.list);
        BaseCommentHolder follow = waitFor(() -> row(again, "Would like a follow-up"));
        // Baseline count, so the final check measures only this tap's navigations.
        int started = recorder.seen.size();
        follow.itemView.findViewById(ViewIds.reply).performClick();
        // There is nothing to wait for when checking that something does not happen. Ten rounds of
        // 50 ms sleep plus a main-looper drain give a duplicate start about half a second to
        // arrive.
        for (int i = 0; i < 10; i++) { // time for a second start, if one came
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Exactly one new entry: one tap, one navigation, even after the view was rebuilt.
        assertEquals(started + 1, recorder.seen.size());
    }
}
