/*
 * Hosts a ViewPager with two pages, the authored columns list and the subscribed authors list.
 * Each page is created by PagerFragmentAdapter from the class name stored in tabs, and the tab
 * layout is attached to the pager after the adapter is set.
 */
package com.renmerel.activitys.core.ui.profile.subscription

import app.router.Router
import app.ui.base.BaseFragment
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.ext.initStatusBar
import com.renmerel.activitys.core.ui.widget.PagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_subscribed.*

class FollowingTabsFragment : BaseFragment() {

  // Each entry holds the page title at index 0 and the fragment class name at index 1. The adapter
  // casts these back to String.
  val tabs = arrayOf(
      arrayOf<Any>("", ColumnListFragment.MyColumnsAuthoredFragment::class.java.name),
      arrayOf<Any>("", ColumnListFragment.MyAuthorsSubscribedFragment::class.java.name))

  override fun getLayoutId(): Int = R.layout.fragment_subscribed

  override fun onViewReady() {
    AnalyticsHelper.logScreen(requireActivity(), "UserSubscribePage")
    initStatusBar()

    setClickListeners({
      onBackPressed()
    })

    val vp = following_vp
    val tabLayout = following_tab_layout

    // With two pages, a limit of 2 keeps both list fragments alive while the user switches tabs.
    vp!!.offscreenPageLimit = 2
    vp.adapter = object : PagerFragmentAdapter(childFragmentManager) {
      override fun getCount(): Int = tabs.size

      override fun getPageTitle(position: Int): CharSequence {
        return tabs[position][0] as String
      }

      override fun getFragmentName(position: Int): String {
        return tabs[position][1] as String
      }
    }
    // Keeps the parent view hierarchy from saving and restoring this pager's state.
    vp.isSaveFromParentEnabled = false
    tabLayout!!.setViewPager(vp)

    setClickListeners({
      Router.open("column", "center", activity)
    } )
  }

}
