/*
 * Mounts LabIndexFragment in a plain FragmentActivity and waits on its LabIndexViewModel until the
 * paged list from the ServerRule server ends in the Placeholder item, which the test treats as the
 * end of paging. It then checks the order of the post ids between the first and last entries and
 * that tapping the first card routes to /app/post with that post's id, captured by RouteRecorder.
 */
package com.renmerel.activitys.core.ui.lab;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.Placeholder;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.lab.index.LabIndexFragment;
import com.renmerel.activitys.core.ui.lab.index.LabIndexViewModel;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lab (Talk) tab: its paged list of lab posts from the server, as the index screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class LabIndexFragmentTest {

    /**
     * Collects the ARouter postcard produced by the card tap.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * As both class rule and rule, JUnit applies it around the class and around each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /**
     * Drops the first entry and the last one, the Placeholder; with eight entries positions 1 to 6
     * remain. A list shorter than two throws.
     */
    private static List<Long> ids(List<Post> posts) {
        List<Long> ids = new ArrayList<>();
        for (Post post : posts.subList(1, posts.size() - 1)) {
            ids.add(post.getId());
        }
        return ids;
    }

    @Test
    public void theFirstPageShowsThenTheNextPagesFollowToTheEndAndACardOpensItsPost() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LabIndexFragment fragment = new LabIndexFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.recyclerView);
        // Looked up in the fragment's own ViewModelStore, the scope the test reads the list from.
        LabIndexViewModel viewModel = ViewModelProviders.of(fragment).get(LabIndexViewModel.class);
        // Each round re-lays the list out so paging can ask for more, and the end is found when
        // the last entry is the Placeholder singleton by identity.
        waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            PagedList<Post> list = viewModel.getList().getValue();
            return list != null && list.size() > 1 && list.get(list.size() - 1) == Placeholder.Companion.get();
        });

        // newest first: a first load of five, a page from offset 5 with the last one, then an empty page: the end
        List<Post> shown = viewModel.getList().getValue().snapshot();
        assertEquals(Arrays.asList(306L, 305L, 304L, 303L, 302L, 301L), ids(shown));
        // The Placeholder stays as the last entry after the end.
        assertSame(Placeholder.Companion.get(), shown.get(shown.size() - 1));

        // Adapter position 1 is the newest post, 306, the first id checked above.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(1);
        assertEquals("Night trains you have taken", ((TextView) first.itemView.findViewById(R.id.titleTv)).getText().toString());
        first.itemView.performClick();
        Postcard opened = recorder.seen.get(0);
        assertEquals("/app/post", opened.getPath());
        // The post id is passed under POST_SSO_ID.
        assertEquals(306L, opened.getExtras().getLong("POST_SSO_ID"));
    }
}
