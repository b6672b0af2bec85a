package com.renmerel.activitys.core.ui.profile.notificaiton

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * One page per entry in TAB_ACTIONS; each page is a list fragment built through ARouter and
 * filtered by that action string, under its title in titles (same order).
 */
internal class NotiPagerAdapter(fm: FragmentManager, private val titles: Array<CharSequence>) : FragmentPagerAdapter(fm) {

    override fun getCount() = TAB_ACTIONS.size

    override fun getPageTitle(position: Int) = titles[position]

    override fun getItem(position: Int): Fragment {
        // ViewPager only asks for positions below getCount, so indexing is in range.
        val action = TAB_ACTIONS[position]
        return ARouter.getInstance().build("/app/noti_list")
            .withString("NOTI_LIST_ACTION", action)
            .navigation() as Fragment
    }

    companion object {
        /**
         * Order sets tab order, and the strings must match the action values NotiListViewModel
         * compares against.
         */
        private val TAB_ACTIONS = arrayOf("comment_replied", "comment_voted")
    }
}
