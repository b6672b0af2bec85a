/*
 * Runs the Home tab inside a bare activity against the ServerRule server, with two categories
 * saved in prefs first, and checks the feed's paging, its banner header, category picking and post
 * taps. The fragments' lists are read through reflection on the private items field of their base
 * classes, and the child fragments are found by type in the child fragment managers. waitFor polls
 * with real sleeps and main-looper advances because the loads finish on other threads and post
 * back to the main thread. Routes are caught by RouteRecorder instead of opening screens.
 */
package com.renmerel.activitys.core.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.activity.PostCategoryActivity;
import com.renmerel.activitys.core.ui.index.c.HomeFragment;
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelListFragment;
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.HomeBannerFragment;
import com.renmerel.activitys.core.ui.index.home.renmerel.holder.PostViewHolder;
import com.renmerel.activitys.core.ui.index.home.tags.TagPostListFragment;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.widget.rv.FooterType;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.JsonUtil;

/**
 * The Home tab as the app shows it, against the server stand-in: the renmerel feed page by page to
 * its end, a category picked in the picker turns the pager to that category's page, which loads
 * that category, and a tap on a post opens /app/post with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void saveCategories() {
        // Prefs must be ready before any value is written to them.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // the categories HomeTagSaver keeps from the server's list
        PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(Arrays.asList(
                new PostCategory("Science", null, "science"), new PostCategory("Design", null, "design"))));
    }

    /**
     * Same polling without a value to print if the condition fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, null);
    }

    private static void waitFor(BooleanSupplier condition, Object shown) throws InterruptedException {
        // Up to 150 rounds, each a 50 ms real sleep then 100 ms of looper time, so about 7.5
        // seconds real before giving up.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The shown object is printed as the failure message, which is how a list's contents reach
        // the report.
        assertTrue(String.valueOf(shown), condition.getAsBoolean());
    }

    /**
     * Returns the index-th child of the given type, counting only matches: for index 1 the first
     * match compares 0 to 1 and moves on, the second compares 1 and is returned; null when there
     * are too few.
     */
    private static <T extends Fragment> T child(HomeFragment home, Class<T> type, int index) {
        int seen = 0;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && seen++ == index) return type.cast(f);
        }
        return null;
    }

    /** The rows of server posts (the timeline ad the feed adds to its first page left out). */
    private static List<CategoryPost> posts(List<Object> items) {
        List<CategoryPost> out = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof CategoryPost && !((CategoryPost) item).isAdvertisement()) out.add((CategoryPost) item);
        }
        return out;
    }

    private HomeFragment start(AppCompatActivity activity) throws InterruptedException {
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once; idling then lets its posted work run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // The list is not in a real window, so a hand measure and layout at 1080 by 1920 is needed
        // for its children to be bound.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void theFeedLoadsPageByPageToItsEndAndATapOpensThePost() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = start(activity);
        waitFor(() -> child(home, RenmerelListFragment.class, 0) != null);
        RenmerelListFragment feed = child(home, RenmerelListFragment.class, 0);
        // The field belongs to the base class, not the feed, so the lookup is made there; the same
        // list object is watched as it fills.
        List<Object> items = items(feed, app.ui.base.RecyclerViewFragment.class);
        // The first page holds 25 server posts once the ad row is left out.
        waitFor(() -> posts(items).size() == 25, items);
        // A loading footer at the end means a further page may exist.
        assertEquals(FooterType.LOADING, items.get(items.size() - 1));

        // the last row asks for the next page, which is the last (the feed holds fewer than 50 entries)
        feed.onLoadMore(items);
        // The footer going away marks the last page as reached.
        waitFor(() -> !items.contains(FooterType.LOADING), items);
        int all = posts(items).size();
        assertTrue(all > 25);
        // Loading more once the end is reached must add nothing.
        feed.onLoadMore(items);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(all, posts(items).size());

        RecyclerView rv = laidOut(feed.getRecyclerView());
        PostViewHolder row = null;
        // Scans the laid-out rows for the first post holder whose item is not an ad, since the ad
        // row uses the same holder type.
        for (int i = 0; i < rv.getChildCount() && row == null; i++) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            if (holder instanceof PostViewHolder && !((CategoryPost) items.get(holder.getAdapterPosition())).isAdvertisement()) {
                row = (PostViewHolder) holder;
            }
        }
        CategoryPost tapped = (CategoryPost) items.get(row.getAdapterPosition());
        // The tap routes to the post page with that post's id, not the row's position.
        row.itemView.performClick();
        waitFor(() -> !recorder.seen.isEmpty());
        Postcard postcard = recorder.seen.get(0);
        assertEquals("/app/post", postcard.getPath());
        assertEquals(tapped.post.getId(), postcard.getExtras().getLong("POST_SSO_ID"));
    }

    /** The feed's header shows the server's banners and daily digest; a banner and the digest open the post page (the digest with its post), a pull loads them again. */
    @Test
    public void theFeedShowsTheBannersAndDigestWhichOpenThePostPageAndAPullReloadsThem() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = start(activity);
        waitFor(() -> child(home, RenmerelListFragment.class, 0) != null);
        RenmerelListFragment feed = child(home, RenmerelListFragment.class, 0);
        // Waits until the header fragment exists and holds three banner categories from the
        // server.
        waitFor(() -> header(feed) != null && header(feed).getCategories().size() == 3);
        HomeBannerFragment banner = header(feed);
        View daily = banner.getView().findViewById(R.id.daily_container);
        TextView digest = banner.getView().findViewById(R.id.daily_expand_title_1);
        // The digest block is visible and carries the server's first digest title.
        waitFor(() -> daily.isShown() && "Cargo bikes on a hill town".equals(digest.getText().toString()));

        // The first child of the header is the first banner page; its view takes the click.
        banner.getChildFragmentManager().getFragments().get(0).getView().performClick();
        waitFor(() -> !recorder.seen.isEmpty());
        assertEquals("/app/post", recorder.seen.get(0).getPath());
        banner.getView().findViewById(R.id.daily_expand).performClick();
        assertEquals("/app/post", recorder.seen.get(1).getPath());
        // The digest opens post 106 from the server's digest.
        assertEquals(106L, recorder.seen.get(1).getExtras().getLong("POST_SSO_ID"));

        // Banners and digest are cleared by hand so that only a reload can bring them back.
        banner.getCategories().clear();
        daily.setVisibility(View.GONE);
        feed.onRefresh();
        // The pull refresh reloads the header's data as well as the list.
        waitFor(() -> banner.getCategories().size() == 3 && daily.isShown());
    }

    private static HomeBannerFragment header(RenmerelListFragment feed) {
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeBannerFragment) return (HomeBannerFragment) f;
        }
        return null;
    }

    @Test
    public void aCategoryPickedInThePickerTurnsToItsPageWhichLoadsThatCategory() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = start(activity);
        ViewPager pager = home.getView().findViewById(R.id.vp);
        // One page for the feed itself plus one for each saved category.
        assertEquals(3, pager.getAdapter().getCount()); // renmerel, Science, Design

        // the menu button opens the picker; its result comes back to the Home tab
        activity.findViewById(R.id.home_menu_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PostCategoryActivity.class.getName(), picker.getComponent().getClassName());
        // Feeds the picker a chosen Design category as its result, as the picker screen would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_ENTITY", new PostCategory("Design", null, "design")));
        shadowOf(Looper.getMainLooper()).idle();
        // Design is the third page, index 2, after the feed and Science.
        assertEquals(2, pager.getCurrentItem());

        // Index 1 among the category pages, since Science is index 0.
        TagPostListFragment design = child(home, TagPostListFragment.class, 1);
        // the page makes its list when its view is made, so it is read again each time
        waitFor(() -> !posts(pageItems(design)).isEmpty());
        // Every loaded post is of the picked category.
        for (CategoryPost post : posts(pageItems(design))) {
            assertEquals("design", post.post.getCategory());
        }
    }

    private static List<Object> pageItems(TagPostListFragment page) {
        try {
            // The field stays null until the page's view is created, so null is read as an empty
            // list.
            List<Object> items = items(page, com.renmerel.activitys.core.ui.paging.PagedRecyclerFragment.class);
            return items == null ? new ArrayList<>() : items;
        } catch (Exception e) {
            // Turns reflection errors into a test failure so callers inside lambdas need no
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(Fragment list, Class<?> base) throws Exception {
        // getDeclaredField looks only at the named class, so callers pass the class that declares
        // the field.
        java.lang.reflect.Field field = base.getDeclaredField("items");
        field.setAccessible(true);
        return (List<Object>) field.get(list);
    }
}
