/*
 * Opens the app from LaunchActivity, follows it into IndexActivity, and then walks the home
 * screen: the update dialog, the tab bar's pages, a post from the feed, and back twice to leave.
 * It also checks the version comparison behind the update offer, and that the push installation
 * reaches the ServerRule server only after sign-in. Polling mixes real sleeps with main-looper
 * time because the network work runs off the main thread.
 */
package com.renmerel.activitys.core.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.leancloud.AVInstallation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.model.CheckVersionResponse;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.UpdateDialog;
import com.renmerel.activitys.core.ui.index.c.HomeFragment;
import com.renmerel.activitys.core.ui.index.widget.IndexViewPager;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.activitys.core.ui.launch.LaunchActivity;
import com.renmerel.activitys.core.ui.post.PostActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The home screen as the launch opens it: Home first, a post of its feed, each tab's page
 * through the tab bar, back twice to leave; and the push start-up it runs, which binds this installation to the device once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void forgetServices() throws Exception {
        // Only prefs are set up here; each test then sets its own starting state.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep and 100 ms of looper time, about five seconds real.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The RecyclerViews under view, depth first. */
    private static RecyclerView list(View view) {
        // Only a RecyclerView with bound children counts, so an empty list keeps the search going;
        // the first such list found depth first is returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fromTheLaunchHomeShowsFirstEachTabShowsItsPageAndBackTwiceLeaves() throws Exception {
        // The launch reads this flag from the "renmerel_data" prefs; with it set the test expects
        // the launch to go straight to IndexActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("renmerel_data", 0).edit()
                .putBoolean("OPENED_V4", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // the launch waits for its splash advertisement in real time
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(150);
            next = shadowOf(launch).getNextStartedActivity();
        }
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The launch's intent is replayed into IndexActivity, since Robolectric only records
        // starts.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        IndexViewPager pager = activity.findViewById(R.id.content_vp);
        NavigationLayout nav = activity.findViewById(R.id.bottom_nav);
        assertEquals(5, nav.getChildCount());
        // instantiateItem hands back the adapter's fragment for a position, here used to check the
        // first page's type.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeFragment);
        // the start-up check offers the server's newer release (the app is 4.1.0)
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The title carries the server's version 4.2.0, higher than the installed 4.1.0.
        assertEquals("新版本 4.2.0", ((TextView) update.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Faster feed and fixes.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the dialog does not cover the tab clicks that follow.
        update.dismiss();
        assertEquals("快讯", ((TextView) nav.getChildAt(2).findViewById(R.id.title_tv)).getText().toString());

        // Home, Buzz and Lab list what the server holds; signed out, Follow asks for the sign-in
        // and Mine names the sign-in
        for (int tab : new int[]{0, 2, 3}) {
            // Clicking a tab turns the pager to the same index.
            nav.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
            waitFor(() -> list(page) != null);
        }
        // a post of the Home feed opens in the post screen
        nav.getChildAt(0).performClick();
        RecyclerView feed = list(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView());
        // the banner header tops the feed: its posts are under it
        feed.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent post = null;
        // Each row is clicked in turn until a start is seen; a start may be recorded on the
        // application or on the activity, so both are checked up to 20 times per row.
        for (int i = 0; i < feed.getChildCount() && post == null; i++) {
            feed.getChildAt(i).performClick();
            for (int j = 0; j < 20 && post == null; j++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (post == null) {
                    post = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        PostActivity article = Robolectric.buildActivity(PostActivity.class, post).setup().get();
        // the page for the post's type (the feed's newest is a lab topic list)
        waitFor(() -> article.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT") != null);

        nav.getChildAt(1).performClick();
        View follow = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // Signed out, the Follow page shows its sign-in prompt.
        waitFor(() -> follow.findViewById(R.id.login_tv) != null && follow.findViewById(R.id.login_tv).isShown());
        nav.getChildAt(4).performClick();
        View mine = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        waitFor(() -> mine.findViewById(ViewIds.content) != null);

        // The first back does not finish the home screen; only the second one leaves.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpToDateReleaseOffersNothing() {
        CheckVersionResponse release = new CheckVersionResponse();
        release.lastestVersion = java.util.Collections.singletonMap("android", "4.1.0");
        ICoreService core = ARouter.getInstance().navigation(ICoreService.class);
        // Equal versions need no update, and a higher patch part does.
        assertFalse(core.isUpdateNeed(release, RuntimeEnvironment.getApplication()));
        release.lastestVersion = java.util.Collections.singletonMap("android", "4.1.1");
        assertTrue(core.isUpdateNeed(release, RuntimeEnvironment.getApplication()));
        // a latest version with more parts than the installed 4.1.0 still counts as newer
        release.lastestVersion = java.util.Collections.singletonMap("android", "4.1.0.1");
        // An extra part makes the latest version newer even when the first three match.
        assertTrue(core.isUpdateNeed(release, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theInstallationIsBoundOnlyOnceSignedIn() throws Exception {
        // Cleared so the test can tell when the push initializer has run and set it again.
        cn.leancloud.AVOSCloud.appId = null;
        Robolectric.buildActivity(IndexActivity.class).setup();
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        // the start-up check turns pending after two seconds, and the push initializer runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitFor(() -> cn.leancloud.AVOSCloud.appId != null);
        // A short real wait gives any device-binding request time to reach the server before
        // asserting there is none.
        Thread.sleep(300);
        assertNull(server.api.device(installationId));

        // Signs in through the repository, and the LoginEvent then tells the home screen to bind
        // the installation.
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        EventBus.getDefault().post(new LoginEvent());
        waitFor(() -> server.api.device(installationId) != null);
        JsonObject device = server.api.device(installationId);
        // The bound record names the push provider and carries the signed-in user.
        assertEquals("leancloud_push_android_renmerel", device.get("provider").getAsString());
        assertNotNull(device.get("user_id"));
    }
}
