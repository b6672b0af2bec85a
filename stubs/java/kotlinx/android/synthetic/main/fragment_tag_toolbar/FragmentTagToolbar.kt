// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_tag_toolbar: a property per view id that TagPageFragment
// reads, looked up in the fragment's view.
@file:JvmName("FragmentTagToolbarKt")
package kotlinx.android.synthetic.main.fragment_tag_toolbar

import android.support.v4.app.Fragment
import android.view.View
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.theme.ui.image.style.ThirdStateImage

/**
 * Throws on a missing view or id, where the plugin gives null.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)!!

val Fragment.close_fl: View get() = find(R.id.close_fl)
val Fragment.share_fl: View get() = find(R.id.share_fl)
val Fragment.star_fl: View get() = find(R.id.star_fl)
val Fragment.star_iv: ThirdStateImage? get() = view?.findViewById(R.id.star_iv)
