/*
 * A Robolectric test of the /app/home route and HomeActivity, with ServerRule serving the API
 * address for the class. The route is navigated through ARouter, and the started intent is caught
 * and used to build the activity. The test then checks the bottom navigation, the pager's
 * fragments, the categories saved to PrefsHelper from the server, and the two back presses needed
 * to leave.
 */
package com.renmerel.activitys.core.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ui.index.buzz.BuzzFragment;
import com.renmerel.activitys.core.ui.index.c.HomeFragment;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.widget.BottomNavigationLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** `/app/home`, the older tabbed home: its tabs over the pager, the categories it keeps, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void forgetServices() throws Exception {
        // Gives PrefsHelper this test's Application before the route runs.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theHomeRouteShowsTheTabsPagesAndBackTwiceLeaves() throws Exception {
        ARouter.getInstance().build("/app/home").navigation(RuntimeEnvironment.getApplication());
        Intent opened = null;
        // Up to 100 rounds of a 20 ms sleep and a looper idle, about 2 s, while ARouter completes
        // the navigation on its own threads.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A null here means the route started nothing within the wait.
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, opened).setup();
        HomeActivity activity = controller.get();

        ViewPager pager = activity.findViewById(R.id.content_vp);
        BottomNavigationLayout nav = activity.findViewById(R.id.bottom_nav);
        // The bottom navigation holds five tab views.
        assertEquals(5, nav.getChildCount());
        // instantiateItem returns the fragment the adapter holds or creates for that position.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeFragment);
        assertEquals("快讯", ((TextView) nav.getChildAt(2).findViewById(R.id.title_tv)).getText().toString());
        // onSingleTap is called directly with the third tab's view and must move the pager to page
        // 2.
        nav.onSingleTap((com.renmerel.android.common.widget.GestureDetectorFrameLayout) nav.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof BuzzFragment);

        // the home page categories from the server are kept for the category pages
        String categories = null;
        // Up to 100 rounds of a 30 ms sleep and 100 ms of looper time, until the categories
        // request has answered and its result is saved under home_tag_key.
        for (int i = 0; i < 100 && categories == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            categories = PrefsHelper.getString("home_tag_key");
        }
        assertNotNull(categories);

        // The first back press only shows a toast and keeps the activity, and the second press
        // finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // destroyed, it leaves the event bus, whose share-card events later tests post
        controller.destroy();
    }
}
