/*
 * Defines the fixed, ordered set of five pages, each pairing a fragment class with three icon ids,
 * a title string id and a screen name. The position of an entry in the array is its page position.
 * PagesAdapter reads the page count and each position's fragment class from this one array.
 */
package com.renmerel.activitys.core.ui.index.widget;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ui.index.buzz.BuzzFragment;
import com.renmerel.activitys.core.ui.index.c.HomeFragment;
import com.renmerel.activitys.core.ui.index.follow.FollowFragment;
import com.renmerel.activitys.core.ui.index.mine.MineFragment;
import com.renmerel.activitys.core.ui.lab.index.LabIndexFragment;

public final class PageRegistry {

    /**
     * Reordering entries moves a fragment together with its icons and title because they share one
     * PageInfo. The BuzzFragment entry is the only one with a null screen name.
     */
    private final static PageInfo[] pages = {
            new PageInfo(
                    HomeFragment.class,
                    DrawableIds.home_normal,
                    DrawableIds.home_normal_grey_24x24,
                    DrawableIds.home_selected,
                    StringRes.nav_home,
                    "MainPage"
            ),

            new PageInfo(
                    FollowFragment.class,
                    DrawableIds.subscription_normal,
                    DrawableIds.subscription_normal_grey_24x24,
                    DrawableIds.subscription_selected,
                    StringRes.nav_following,
                    "SubscribePage"
            ),

            new PageInfo(
                    BuzzFragment.class,
                    DrawableIds.flash_normal,
                    DrawableIds.flash_normal2_24x24,
                    DrawableIds.flash_selected,
                    StringRes.buzz,
                    null
            ),

            new PageInfo(
                    LabIndexFragment.class,
                    DrawableIds.discovery_normal,
                    DrawableIds.discovery_normal_grey_24x24,
                    DrawableIds.discovery_selected,
                    StringRes.nav_interactive,
                    "TalkPage"
            ),

            new PageInfo(
                    MineFragment.class,
                    DrawableIds.profile_normal,
                    DrawableIds.profile_normal_grey_24x24,
                    DrawableIds.profile_selected,
                    StringRes.nav_profile,
                    "PersonalPage"
            )
    };

    // 页面注册信息
    public static PageInfo[] getPages() {
        // Returns the shared static array itself rather than a copy, so writing into the result
        // changes the pages seen by every other caller, including PagesAdapter.
        return pages;
    }
}
