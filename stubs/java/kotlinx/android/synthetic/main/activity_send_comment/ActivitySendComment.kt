// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout activity_send_comment: a property per view id that
// SendCommentActivity reads, looked up in the activity.
@file:JvmName("ActivitySendCommentKt")
package kotlinx.android.synthetic.main.activity_send_comment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renmerel.activitys.core.R

/**
 * Each lookup throws on a missing id and is not cached, unlike the plugin's.
 */
val Activity.root: View get() = findViewById(R.id.root)!!
val Activity.panel: View get() = findViewById(R.id.panel)!!
val Activity.content_et: EditText get() = findViewById(R.id.content_et)!!
val Activity.send_tv: TextView get() = findViewById(R.id.send_tv)!!
val Activity.send_fl: View get() = findViewById(R.id.send_fl)!!
val Activity.back_fl: View get() = findViewById(R.id.back_fl)!!
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)!!
