/*
 * Shows the user's favorites as four swipeable tabs for articles, videos, topics and tags, each
 * backed by its own fragment. The tabs table pairs each title with a fragment instance. The pager
 * adapter reads pages, count and titles from that table. The SlidingTabLayout is bound to the
 * pager, so its tab strip follows the same order.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.module.profile.R;
import com.renmerel.activitys.module.profile.ui.fragment.FavoriteArticleFragment;
import com.renmerel.activitys.module.profile.ui.fragment.FavoriteTagFragment;
import com.renmerel.activitys.module.profile.ui.fragment.FavoriteTopicFragment;
import com.renmerel.activitys.module.profile.ui.fragment.FavoriteVideoFragment;
import com.renmerel.android.common.app.base.activity.BaseActivity;
import com.renmerel.android.common.util.StatusBarUtils;

public class FavoritesActivity extends BaseActivity {


    /**
     * Each row is {title, fragment}. The adapter casts column 0 to String and column 1 to
     * Fragment, so every row must keep that shape and order.
     */
    Object[][] tabs = new Object[][]{
            {"文章", new FavoriteArticleFragment()},
            {"视频", new FavoriteVideoFragment()},
            {"专题", new FavoriteTopicFragment()},
            {"标签", new FavoriteTagFragment()},
    };

    @Override
    protected void initView() {
        Analytics.trackPage("UserCollectionPage");
        StatusBarUtils.setStatusBar(Color.TRANSPARENT, false, true, this);
        setClickListeners(v -> onBackPressed(), R.id.back_fl);
        setTextRes(R.id.toolbar_title_tv, R.string.profile_favorites);

        ViewPager viewPager = findView(R.id.vp);
        // A limit of 10 is more than the four tabs, so all pages stay alive while swiping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(new p(g()) {

            @Override
            public Fragment a(int position) {
                return (Fragment) tabs[position][1];
            }

            @Override
            public int b() {
                return tabs.length;
            }

            @Override
            public CharSequence c(int position) {
                return (String)tabs[position][0];
            }
        });

        SlidingTabLayout tabLayout = findView(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorites;
    }
}
