/*
 * Signs in, favourites post 101 on the test server through the ICoreService provider, then opens
 * the favourites screen and checks that its pager has four pages. It waits for the first page's
 * list to fill, then lays the list out at 1080x1920 so its rows exist as child views. It finds the
 * row titled with the favourited post and clicks it. The route recorder must then hold /app/post
 * with the post's id 101 under POST_SSO_ID.
 */
package com.renmerel.activitys.core.ui.profile.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.router.RouteRecorder;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My favourites (/app/my_favorite): a post favourited on the server is listed under articles, and a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /**
     * Class-wide, so every test in this class shares one server.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();

    /**
     * Captures routes navigated through ARouter during each test; its seen list is what the last
     * assertions read.
     */
    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @Test
    public void listsAPostFavouritedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        ICoreService service = ARouter.getInstance().navigation(ICoreService.class);
        service.init(app); // ARouter keeps its providers for the whole run: this one takes this test's server
        // blockingAwait waits for the favourite call to finish, so the server already holds it
        // when the screen loads its list.
        service.favoritePost(101).blockingAwait();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.vp);
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView rv = ((ViewGroup) pager.getChildAt(0)).findViewById(ViewIds.rv);
        // Up to 100 tries at 20 ms, about two seconds, idling the main looper so the loaded page
        // reaches the adapter.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout the RecyclerView creates no child views, getChildCount
        // stays zero and no row could be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = null;
        // Only laid-out children are searched, so the post must be among the rows that fit in 1920
        // pixels.
        for (int i = 0; i < rv.getChildCount() && row == null; i++) {
            TextView title = rv.getChildAt(i).findViewById(ViewIds.title_tv);
            if (title != null && "A quieter telescope mount".equals(title.getText().toString())) {
                row = rv.getChildViewHolder(rv.getChildAt(i));
            }
        }

        row.itemView.performClick();
        // Gives the click's navigation about one second to reach the recorder.
        for (int i = 0; i < 50 && recorder.seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/app/post", recorder.seen.get(0).getPath());
        assertEquals(101L, recorder.seen.get(0).getExtras().getLong("POST_SSO_ID"));
    }
}
