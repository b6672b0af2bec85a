/*
 * Hosts MineFragment in the common FragmentActivity against the ServerRule backend and checks the
 * tab in both account states. host() builds the activity and drains the main looper. row() finds
 * menu rows as siblings that follow the header. routed() takes ARouter navigations from
 * RouteRecorder one at a time, while started() takes plain activity starts from the Robolectric
 * shadow, so each click is paired with the next entry of the matching kind. Signed out, the header
 * shows the login texts and account rows route to /app/login. Signed in with the seeded account,
 * the header shows the profile, the badge follows the unread count and each row opens its own
 * page.
 */
package com.renmerel.activitys.core.ui.index.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.profile.activities.UserActivitiesFragment;
import com.renmerel.activitys.core.ui.profile.favorite.FavoritesActivity;
import com.renmerel.activitys.core.ui.profile.subscription.FollowingTabsFragment;
import com.renmerel.activitys.core.ui.setting.SettingActivity;
import com.renmerel.android.common.ui.activity.FragmentActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Mine tab in the generic host, against the server stand-in: signed out its rows ask for the
 * sign-in, signed in (the seeded account) it shows the profile and each row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * One ServerRule instance serves as both class rule and per-test rule.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    private static FragmentActivity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", MineFragment.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // Draining the main looper after setup lets work posted during creation run before any
        // view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The bound rows under the header: notifications, favourites, follows, activities, settings. */
    private static View row(FragmentActivity activity, int index) {
        // Header and rows share one parent, with the header as child 0, so row n is child 1 + n;
        // settings, index 4, is child 5.
        ViewGroup rows = (ViewGroup) activity.findViewById(ViewIds.content).getParent();
        return rows.getChildAt(1 + index);
    }

    private static String text(View header, int index) {
        // The header's child 1 is read as the name line and child 2 as the hint or bio line; any
        // child that is not a TextView fails the cast.
        return ((TextView) ((ViewGroup) header).getChildAt(index)).getText().toString();
    }

    /** ARouter hands a navigation to the main looper from a worker: idle until the recorder has it. */
    private String routed() throws InterruptedException {
        // Polls for up to 50 rounds of 20 ms, about one second, and stops as soon as a navigation
        // is recorded.
        for (int i = 0; i < 50 && recorder.seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the entry consumes it, so the next call returns the next navigation. If nothing
        // arrived, remove(0) has no element to take and the test fails at this point.
        return recorder.seen.remove(0).getPath();
    }

    private static Intent started(FragmentActivity activity) {
        // Idles first so a start posted by the click is processed. getNextStartedActivity also
        // consumes the intent, so successive calls return successive starts, or null when none is
        // left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutTheRowsAskForTheSignIn() throws Exception {
        FragmentActivity activity = host();
        View header = activity.findViewById(ViewIds.content);
        assertEquals(activity.getString(StringRes.profile_user_name_login), text(header, 1));
        assertEquals(activity.getString(StringRes.profile_login_hint), text(header, 2));

        // Notifications and favourites both need an account, so each tap routes to the login page.
        row(activity, 0).performClick();
        assertEquals("/app/login", routed());
        row(activity, 1).performClick();
        assertEquals("/app/login", routed());
        // settings need no account
        row(activity, 4).performClick();
        // Settings is opened with a plain activity start, so it is read from the shadow, not from
        // the recorder.
        assertEquals(SettingActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void signedInItShowsTheProfileAndEachRowOpensItsPage() throws Exception {
        // Signing in and syncing the profile before host() is built means the header binds the
        // account's data on its first pass.
        UserRepository account = AppComponent.get().userRepository();
        account.loginWithPassword("reader@example.com", "secret123");
        account.syncProfile(); // the start-up sync of the signed-in profile
        FragmentActivity activity = host();
        View header = activity.findViewById(ViewIds.content);
        assertEquals("Morning Reader", text(header, 1));
        assertEquals("Reads on the train.", text(header, 2));
        // the badge counts unread notifications, not the day's digest: none yet, then the replies and votes polled
        assertEquals(View.GONE, activity.findViewById(ViewIds.unreadRedPoint).getVisibility());
        // postValue only delivers on the main looper, so the idle below is needed before the badge
        // can show the new count of 3.
        account.getUserProfile().postValue(2L);
        account.observeLoggedUserId().postValue(1L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) activity.findViewById(ViewIds.unreadNotificationCount)).getText().toString());

        row(activity, 0).performClick();
        assertEquals("/app/notification", routed());
        row(activity, 1).performClick();
        assertEquals(FavoritesActivity.class.getName(), started(activity).getComponent().getClassName());
        // Activities is clicked before follows. Because started() consumes intents in order, each
        // read still belongs to the click just made.
        row(activity, 3).performClick();
        Intent activities = started(activity);
        assertEquals(FragmentActivity.class.getName(), activities.getComponent().getClassName());
        assertEquals(UserActivitiesFragment.class.getName(), activities.getStringExtra("BUNDLE_KEY_FRAGMENT"));
        row(activity, 2).performClick();
        Intent follows = started(activity);
        assertEquals(FollowingTabsFragment.class.getName(), follows.getStringExtra("BUNDLE_KEY_FRAGMENT"));
        // the followed column, on the first of the two tabs
        FragmentActivity following = Robolectric.buildActivity(FragmentActivity.class, follows).setup().get();
        // The followed column loads from the server off the main thread. The loop waits up to 300
        // rounds of 50 ms, about 15 seconds, for the first name view to exist.
        for (int i = 0; i < 300 && following.findViewById(ViewIds.name_tv) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Weekly Notes", ((TextView) following.findViewById(ViewIds.name_tv)).getText().toString());
        // The avatar is a separate target from the rows and routes to the profile editor.
        activity.findViewById(ViewIds.avatar_iv).performClick();
        assertEquals("/app/profile_edit", routed());
    }
}
