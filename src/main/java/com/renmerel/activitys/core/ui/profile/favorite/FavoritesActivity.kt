/*
 * Builds the favorites screen: a toolbar with a title and back button, a ViewPager with four
 * favorite lists, and a tab strip bound to that pager. The layout must be set before any
 * findViewById lookup. The pager adapter must be installed before setViewPager, so the tab strip
 * can read the page count and titles. The screen view is logged on every onCreate, including
 * recreation.
 */
package com.renmerel.activitys.core.ui.profile.favorite

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.base.BaseActivity
import com.renmerel.activitys.core.ext.applyWindowStyle
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView
import com.renmerel.activitys.core.ui.profile.ProfileTabLayout
import com.renmerel.activitys.core.ui.profile.favorite.adapter.FavoriteArticlesFragment
import com.renmerel.activitys.core.ui.profile.favorite.adapter.FavoriteColumnsFragment
import com.renmerel.activitys.core.ui.profile.favorite.adapter.FavoriteTagsFragment
import com.renmerel.activitys.core.ui.profile.favorite.adapter.FavoriteVideosFragment

@Route(extras = 2, path = "/app/my_favorite")
class FavoritesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favorites)
        AnalyticsHelper.logScreen(this, "UserCollectionPage")
        applyWindowStyle()

        findViewById<ThemeTextView>(ViewIds.toolbar_title_tv)!!.setText(StringRes.profile_favorites)
        // The back button goes through onBackPressed, so it closes the screen the same way as the
        // system back key.
        findViewById<FrameLayout>(ViewIds.back_fl)!!.setOnClickListener {
            onBackPressed()
        }

        // A limit of 10 is more than the four pages, so once created, every tab fragment stays
        // alive while swiping and does not reload its list.
        findViewById<ViewPager>(ViewIds.vp)!!.offscreenPageLimit = 10
        // Each entry: tab title and the fragment shown for it
        val fragments = arrayOf(
                arrayOf("文章", FavoriteArticlesFragment()),
                arrayOf("视频", FavoriteVideosFragment()),
                arrayOf("专题", FavoriteColumnsFragment()),
                arrayOf("标签", FavoriteTagsFragment())
        )

        // Each page reads the table by index: element 1 is cast to Fragment and element 0 to
        // String. The inner arrays hold Any, so swapping their order fails with a
        // ClassCastException at runtime. FragmentPagerAdapter only calls getItem when the fragment
        // manager has no fragment for that position yet.
        findViewById<ViewPager>(ViewIds.vp)!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(p: Int): Fragment {
                return fragments[p][1] as Fragment
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return fragments[position][0] as String
            }
        }

        // This must run after the adapter is set, or the tab strip would see no pages.
        findViewById<ProfileTabLayout>(ViewIds.tab_layout)!!.setViewPager(findViewById(ViewIds.vp))
    }
}
