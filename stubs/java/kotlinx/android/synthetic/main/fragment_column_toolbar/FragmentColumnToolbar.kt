// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_column_toolbar: a property per view id that ColumnFragment
// reads, looked up in the fragment's view.
@file:JvmName("FragmentColumnToolbarKt")
package kotlinx.android.synthetic.main.fragment_column_toolbar

import android.support.v4.app.Fragment
import android.view.View
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.theme.ui.image.style.StyleStateImage

/**
 * Throws when the view or id is missing, where the plugin gives null.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)!!

val Fragment.close_iv: StyleStateImage get() = find(R.id.close_iv)
val Fragment.share_iv: StyleStateImage get() = find(R.id.share_iv)
