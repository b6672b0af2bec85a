// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_subscribed: a property per view id that FollowingTabsFragment
// reads, looked up in the fragment's view.
@file:JvmName("FragmentSubscribedKt")
package kotlinx.android.synthetic.main.fragment_subscribed

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renmerel.activitys.core.R

/**
 * Still throws before the view exists, where the plugin gives null.
 */
val Fragment.following_vp: ViewPager? get() = view!!.findViewById(R.id.following_vp)
val Fragment.following_tab_layout: SlidingTabLayout? get() = view!!.findViewById(R.id.following_tab_layout)
