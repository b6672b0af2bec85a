// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, no Maven
// plugin) generates for layout fragment_question: a property per view id that ProductQuestionFragment
// reads, looked up in the fragment's view.
@file:JvmName("FragmentQuestionKt")
package kotlinx.android.synthetic.main.fragment_question

import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.theme.ui.image.TopBackImage
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup

/**
 * Throws before the view exists or when an id is missing, and looks up anew on each read; the
 * plugin gives null there and caches views per fragment.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)!!

val Fragment.middleBar: View get() = find(R.id.middleBar)
val Fragment.toolbar: View get() = find(R.id.toolbar)
val Fragment.toolbar_bg: View get() = find(R.id.toolbar_bg)
val Fragment.toolbarClose: View get() = find(R.id.toolbarClose)
val Fragment.toolbarCloseIv: TopBackImage get() = find(R.id.toolbarCloseIv)
val Fragment.toolbarTitleTv: TextView get() = find(R.id.toolbarTitleTv)
val Fragment.toolbarDivider: View get() = find(R.id.toolbarDivider)
val Fragment.navBtn: View get() = find(R.id.navBtn)
val Fragment.navIv: TopBackImage get() = find(R.id.navIv)
val Fragment.navBadgeTv: TextView get() = find(R.id.navBadgeTv)
val Fragment.topBar: View get() = find(R.id.topBar)
val Fragment.scrollView: NestedScrollView get() = find(R.id.scrollView)
val Fragment.header: View get() = find(R.id.header)
val Fragment.coverFl: View get() = find(R.id.coverFl)
val Fragment.coverImg: ImageView get() = find(R.id.coverImg)
val Fragment.titleTv: TextView get() = find(R.id.titleTv)
val Fragment.digestTv: TextView get() = find(R.id.digestTv)
val Fragment.popularityTv: TextView get() = find(R.id.popularityTv)
val Fragment.avatars: AvatarGroup get() = find(R.id.avatars)
val Fragment.attachments: LinearLayout get() = find(R.id.attachments)
val Fragment.content: LinearLayout get() = find(R.id.content)
val Fragment.sendTopicBtn: View get() = find(R.id.sendTopicBtn)
val Fragment.sendTopicTv: TextView get() = find(R.id.sendTopicTv)
val Fragment.favoriteBtn: View get() = find(R.id.favoriteBtn)
val Fragment.comment_bar_favorite_iv: ImageView get() = find(R.id.comment_bar_favorite_iv)
val Fragment.comment_bar_favorite_count: TextView get() = find(R.id.comment_bar_favorite_count)
val Fragment.shareBtn: View get() = find(R.id.shareBtn)
