// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_home_header: a property per view id that HomeBannerFragment
// reads, looked up in the fragment's view.
@file:JvmName("FragmentHomeHeaderKt")
package kotlinx.android.synthetic.main.fragment_home_header

import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import com.renmerel.activitys.core.R
import com.renmerel.android.common.widget.vp.BannerViewPager

/**
 * Throws before onCreateView or on a missing id; the plugin yields null and caches views.
 */
val Fragment.search_ll: View get() = view!!.findViewById(R.id.search_ll)!!
val Fragment.banner_vp: BannerViewPager get() = view!!.findViewById(R.id.banner_vp)!!
val Fragment.banner_indicator: LinearLayout get() = view!!.findViewById(R.id.banner_indicator)!!
val Fragment.daily_container: View get() = view!!.findViewById(R.id.daily_container)!!
val Fragment.daily_folded: View get() = view!!.findViewById(R.id.daily_folded)!!
val Fragment.daily_expand: View get() = view!!.findViewById(R.id.daily_expand)!!
val Fragment.daily_loading: View get() = view!!.findViewById(R.id.daily_loading)!!
