/*
 * Shows the user's favorites as four swipeable pages (articles, videos, topics and tags) under a
 * sliding tab strip. initView records the page view and wires up the back button and title. It
 * then feeds the tabs table to a pager adapter whose three overrides read fragments, count and
 * titles from that table, and last links the tab strip to the pager.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.profile.ui.fragment.ArticleFragment;
import com.renmerel.activitys.core.profile.ui.fragment.TagFragment;
import com.renmerel.activitys.core.profile.ui.fragment.TopicFragment;
import com.renmerel.activitys.core.profile.ui.fragment.VideoFragment;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import com.renmerel.android.common.utils.StatusBarUtils;

public class FavoritesActivity extends BaseActivity {
    /**
     * Each row pairs a tab title with the fragment shown under it; row order is page order, and
     * the fragments are created once, with the activity.
     */
    Object[][] tabs = {{"文章", new ArticleFragment()}, {"视频", new VideoFragment()},
            {"专题", new TopicFragment()}, {"标签", new TagFragment()}};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorites;
    }

    @Override
    protected void initView() {
        Analytics.trackPage("UserCollectionPage");
        StatusBarUtils.setStatusBar(0, false, true, this);
        setClickListeners(view -> onBackPressed(), new int[]{R.id.back_fl});
        setTextById(R.id.toolbar_title_tv, R.string.profile_favorites);

        ViewPager vp = (ViewPager) findCachedView(R.id.vp);
        // A limit of 10 is above the four pages, so the pager keeps every page's fragment alive
        // instead of recreating it when it is swiped away.
        vp.setOffscreenPageLimit(10);
        vp.setAdapter(new r(g()) {
            @Override
            public Fragment a(int i) {
                // Position i maps straight onto a row of tabs, so valid positions run from 0 to
                // tabs.length - 1.
                return (Fragment) tabs[i][1];
            }

            @Override
            public int b() {
                return tabs.length;
            }

            @Override
            public CharSequence c(int i) {
                return (String) tabs[i][0];
            }
        });

        SlidingTabLayout tabLayout = (SlidingTabLayout) findCachedView(R.id.tab_layout);
        tabLayout.setViewPager(vp);
    }
}
