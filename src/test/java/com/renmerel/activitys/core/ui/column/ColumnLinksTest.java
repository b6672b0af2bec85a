/*
 * Opens an article in the common FragmentActivity hosting PostFragment, with post 101 loaded from
 * the server. It then clicks the article's author section and its column section. RouteRecorder
 * keeps each route ARouter is asked for, and the test reads the Column parcelable from the last
 * one. The author opens /app/column with the author's id and type 1, and the column opens it with
 * the column's id and type 0.
 */
package com.renmerel.activitys.core.ui.column;

import static com.renmerel.activitys.core.ui.column.ColumnActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.post.article.PostFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article's author and column sections, under its body, show them and open their pages. */
@RunWith(RobolectricTestRunner.class)
public class ColumnLinksTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    /**
     * Its seen list holds the Postcards navigated to, in order, so the routes can be checked
     * directly.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * Takes the newest route, checks it is /app/column, and returns the Column passed under
     * column_entity.
     */
    private Column opened() {
        Postcard route = recorder.seen.get(recorder.seen.size() - 1);
        assertEquals("/app/column", route.getPath());
        return route.getExtras().getParcelable("column_entity");
    }

    @Test
    public void theAuthorAndTheColumnOfAnArticleOpenTheirPages() throws Exception {
        // The post is fetched from the server so the page is filled as a real caller would fill
        // it.
        Post post = ARouter.getInstance().navigation(IKtCoreService.class).loadPost(101).blockingGet();
        // The host activity builds the fragment named by BUNDLE_KEY_FRAGMENT and hands it the post
        // under BUNDLE_KEY_ENTITY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renmerel.android.common.ui.activity.FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", PostFragment.class.getName())
                .putExtra("BUNDLE_KEY_ENTITY", post);
        FragmentActivity activity = Robolectric.buildActivity(
                com.renmerel.android.common.ui.activity.FragmentActivity.class, intent).setup().get();
        TextView author = activity.findViewById(R.id.author_fl).findViewById(R.id.author_tv);
        TextView column = activity.findViewById(R.id.name_tv);
        // Both names come from the server, so the test waits for them before clicking.
        waitFor(() -> "Ada Lindqvist".contentEquals(author.getText()) && "Weekly Notes".contentEquals(column.getText()));

        ((android.view.View) author.getParent().getParent()).performClick();
        // The click is handled through ARouter, so the route is waited for rather than read at
        // once.
        waitFor(() -> !recorder.seen.isEmpty());
        // The author's id with type 1, the pair ColumnActivity answers with the author page.
        assertEquals(21, opened().id);
        assertEquals(1, opened().type);

        activity.findViewById(R.id.column_info_ll).performClick();
        // A second route is waited for, so opened() then reads the column's route, not the
        // author's.
        waitFor(() -> recorder.seen.size() == 2);
        assertEquals(1, opened().id);
        assertEquals(0, opened().type);
    }
}
