// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout toolbar_lab: the property BaseLabFragment reads, looked up in the
// fragment's view.
@file:JvmName("ToolbarLabKt")
package kotlinx.android.synthetic.main.toolbar_lab

import android.support.v4.app.Fragment
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ui.lab.widget.CommentSwitch

/**
 * Throws where the plugin would give null.
 */
val Fragment.middleBarSwitch: CommentSwitch get() = view!!.findViewById(R.id.middleBarSwitch)!!
