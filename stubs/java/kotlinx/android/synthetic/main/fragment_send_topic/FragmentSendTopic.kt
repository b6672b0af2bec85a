// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_send_topic: a property per view id that SendTopicActivity
// reads, looked up in the activity's window.
@file:JvmName("FragmentSendTopicKt")
package kotlinx.android.synthetic.main.fragment_send_topic

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ui.lab.topic.send.CardPanelLayout

/**
 * Throws on a missing id and repeats the lookup on each read, unlike the plugin, which gives null
 * and caches.
 */
val Activity.root: FrameLayout get() = findViewById(R.id.root)!!
val Activity.panel: CardPanelLayout get() = findViewById(R.id.panel)!!
val Activity.back_fl: View get() = findViewById(R.id.back_fl)!!
val Activity.cancelTv: TextView get() = findViewById(R.id.cancelTv)!!
val Activity.change_color_iv: ImageView get() = findViewById(R.id.change_color_iv)!!
val Activity.send_fl: View get() = findViewById(R.id.send_fl)!!
val Activity.send_tv: TextView get() = findViewById(R.id.send_tv)!!
val Activity.content_et: EditText get() = findViewById(R.id.content_et)!!
val Activity.uploadImageIv: ImageView get() = findViewById(R.id.uploadImageIv)!!
val Activity.removeImage: ImageView get() = findViewById(R.id.removeImage)!!
