/*
 * Opens PostActivity with a POST_SSO_ID for seeded posts 302, 301 and 304 and checks which root
 * fragment it chooses and how each page behaves. open() returns only after the ROOT_FRAGMENT is
 * attached and the list has bound position 0, the header. train() reads the first option of post
 * 302's vote straight from the repository, so vote assertions check server state rather than the
 * screen. Signed in, a vote raises the count from 12 to 13, shows percentages, disables further
 * picks and records the floating card route. Signed out, the count stays at 12.
 */
package com.renmerel.activitys.core.ui.lab;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Vote;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.lab.theme.ThemeFragment;
import com.renmerel.activitys.core.ui.lab.topic.list.TopicListFragment;
import com.renmerel.activitys.core.ui.lab.vote.VoteFragment;
import com.renmerel.activitys.core.ui.post.PostActivity;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.widget.rv.BaseListAdapter;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lab pages PostActivity picks by a feature's type: the vote (302), the theme (301) and the topic list (304). */
@RunWith(RobolectricTestRunner.class)
public class LabPagesTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @Before
    public void freshServices() throws Exception {
        // Each test gets a fresh Robolectric application, so the helper is initialised again here.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    private static void signIn() throws Exception {
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
    }

    private static PostActivity open(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("POST_SSO_ID", id);
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        // Both conditions are required: the fragment is attached first and the header is bound
        // later, and the header lookups below use position 0.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT") != null
                && ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static Fragment root(PostActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT");
    }

    private static Vote.VoteOption train() {
        // Each call is a fresh blocking fetch, so waitFor(() -> train().voted) polls the server
        // until the vote is stored. The path is: first vote object, then its first option.
        return AppComponent.get().provideRepositoryComponent().loadVotes(302).blockingGet().getObjects().get(0).options.get(0).option;
    }

    /** Picks the first option ("Train", 12 votes) and presses the vote button. */
    private static LinearLayout voteForTrain(PostActivity activity) {
        // The vote header is adapter position 0; voteLl holds one child per option, with child 0
        // as Train.
        View header = ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView;
        LinearLayout options = header.findViewById(R.id.voteLl);
        // The option is picked before the button is pressed, so the vote is sent for that option.
        options.getChildAt(0).performClick();
        header.findViewById(R.id.voteBtn).performClick();
        return options;
    }

    @Test
    public void aVoteIsCastOnceAndItsResultsShow() throws Exception {
        signIn();
        PostActivity activity = open(302);
        assertTrue(root(activity) instanceof VoteFragment);

        LinearLayout options = voteForTrain(activity);
        // Waits until the server marks the option as voted before counts are checked.
        waitFor(() -> train().voted);

        // Seeded 12 plus one vote gives 13, which shows the vote was counted once.
        assertEquals(13, train().voteCount);
        View results = options.getChildAt(0).findViewById(R.id.vote_percent_tv);
        // The percentage shows asynchronously, so it is polled for before the check.
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.getVisibility());
        // once voted, the rows take no more picks
        assertTrue(!options.getChildAt(1).hasOnClickListeners());
        // and the vote's share card opens over the page
        waitFor(() -> !recorder.seen.isEmpty());
        assertEquals("/app/floatingcard", recorder.seen.get(0).getPath());
    }

    @Test
    public void aSignedOutVoteSendsNothing() throws Exception {
        PostActivity activity = open(302);

        voteForTrain(activity);
        // Draining the main looper runs any work the clicks posted before the server count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Still 12, so a signed-out press changed nothing on the server.
        assertEquals(12, train().voteCount);
    }

    @Test
    public void theThemeAndTheTopicListShow() throws Exception {
        PostActivity theme = open(301);
        assertTrue(root(theme) instanceof ThemeFragment);
        // the toolbar fades in once the header's picture has scrolled under it
        RecyclerView list = theme.findViewById(R.id.rv);
        View toolbar = theme.findViewById(R.id.toolbar_bg);
        // Twenty scrolls of 20 px move the list 400 px. The 300 ms idle then lets the fade finish,
        // so alpha is exactly 1.
        for (int i = 0; i < 20; i++) list.scrollBy(0, 20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1f, toolbar.getAlpha(), 0f);

        PostActivity topics = open(304);
        assertTrue(root(topics) instanceof TopicListFragment);
        // The adapter holds mixed item types, so the checks filter for Comment instances.
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) ((RecyclerView) topics.findViewById(R.id.rv)).getAdapter();
        // Waits until comment 8 has loaded, then checks that the expected text is among the
        // comments.
        waitFor(() -> adapter.getData().stream().anyMatch(o -> o instanceof Comment && ((Comment) o).getId() == 8));
        assertTrue(adapter.getData().stream().anyMatch(o -> o instanceof Comment && "A bike pump, two new washers.".equals(((Comment) o).getContent())));
    }
}
