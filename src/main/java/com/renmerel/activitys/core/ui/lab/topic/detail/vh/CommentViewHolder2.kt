/*
 * Binds one Comment into a topic-detail list row: avatar, author, formatted time, own-comment
 * badge, content, editor-choice mark, up-vote state, reply count and an optional first image. The
 * click listeners set in init read the comment field when clicked, so they act on whatever bind
 * stored last. Up-vote display lives in updateUpVoteState, which bind calls without animation and
 * callers can call again after a vote changes. The companion create inflates the row and takes the
 * user repository from AppComponent.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.theme.ui.image.CommentLikeBlackImage
import com.renmerel.activitys.core.theme.ui.views.ThemeRedText
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailViewModel
import com.renmerel.activitys.core.util.DateUtil

open class CommentViewHolder2(
    itemView: View,
    private val profileRepository: UserRepository,
    private val viewModel: TopicDetailViewModel
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bind and null before the first bind; the listeners and updateUpVoteState treat
     * null as no comment and not voted.
     */
    protected var comment: Comment? = null
        private set

    init {
        // Registered once per holder rather than on each bind; because they read comment at click
        // time, a recycled holder reports its current item.
        itemView.findViewById<View>(ViewIds.optionFl)!!.setOnClickListener {
            comment?.let { viewModel.onOptionClick(it, CommentDialogs.FLAG_DEFAULT) }
        }

        itemView.findViewById<View>(ViewIds.reply)!!.setOnClickListener {
            comment?.let { viewModel.onReplyClick(it.id, it.authorName) }
        }

        itemView.findViewById<View>(ViewIds.attachmentIv)!!.setOnClickListener {
            // Only the first image is passed to the view model.
            comment?.image?.first()?.let {
                viewModel.onImageClick(it)
            }
        }
    }

    open fun bind(topic: Comment) {
        // Must be stored before updateUpVoteState below, which reads this field rather than the
        // parameter.
        this.comment = topic

        GlideApp.with(itemView).asDrawable()
            .loadString(topic.createdByAvatar)
            .into(itemView.findViewById<ImageView>(ViewIds.avatarImg)!!)
        itemView.findViewById<TextView>(ViewIds.nickNameTv)!!.text = topic.authorName
        itemView.findViewById<TextView>(ViewIds.datetimeTv)!!.text =
            DateUtil.instance.formatMonthDayTime(
                topic.createdAt
            )

        // Badge marks comments written by the signed-in user
        val userId = profileRepository.getUserId()
        // A null user id hides the badge even when createdById is also null.
        itemView.findViewById<View>(ViewIds.meBadgeIv)!!.visibility =
            if (userId != null && userId == topic.createdById) View.VISIBLE else View.GONE

        itemView.findViewById<TextView>(ViewIds.contentTv)!!.text = topic.content
        itemView.findViewById<View>(ViewIds.editorChoiceIv)!!.visibility =
            if (topic.isEditorChoice) View.VISIBLE else View.GONE

        // Passing false keeps rebinding, for example while scrolling, from replaying the vote
        // pulse.
        updateUpVoteState(false)

        // Unlike the init listeners, this one is replaced on each bind and captures the bound
        // comment directly.
        itemView.findViewById<View>(ViewIds.upLl)!!.setOnClickListener {
            viewModel.onFavoriteClick(
                topic
            )
        }

        // Reply count: saved comments other than the topic itself
        val size = viewModel.srcList.filter { it.id > 0 &&
                it !== viewModel.topic}.size
        // For example, three matching entries show "3", while zero shows the text label instead.
        itemView.findViewById<TextView>(ViewIds.replyTv)!!.text = if (size > 0) {
            size.toString()
        } else "回复"

        // A null or empty list hides the attachment; visibility is set on both paths because a
        // recycled row may still show an earlier image.
        topic.image
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                itemView.findViewById<View>(ViewIds.attachmentIv)!!.visibility = View.VISIBLE
                GlideApp
                    .with(itemView)
                    .asBitmap()
                    .also { request -> request.fitCenter() }
                    .loadString(topic.image.first())
                    .into(RoundedBitmapTarget(itemView.findViewById(ViewIds.attachmentIv)!!))
            }
            ?: run {
                itemView.findViewById<View>(ViewIds.attachmentIv)!!.visibility = View.GONE
            }
    }

    /**
     * Defaults to animating, which is what callers get after a vote change.
     */
    fun updateUpVoteState(animate: Boolean = true) {
        val upImg = itemView.findViewById<CommentLikeBlackImage>(ViewIds.upImg)!!
        upImg.setThirdState(comment?.isUpVoted ?: false)
        val cntTv = itemView.findViewById<ThemeRedText>(ViewIds.upCountTv)!!
        cntTv.setRedMode(comment?.isUpVoted ?: false)
        val cnt = comment?.upVoteCount
        // Null, zero or negative counts show the text label; a count of 12 shows "12".
        cntTv.text = if (cnt == null || cnt <= 0) "赞" else cnt.toString()

        // The pulse plays only while voted, so removing a vote updates colors without motion:
        // scale to 1.4 over 150 ms, then ScaleResetRunnable returns it over another 150 ms.
        if (comment?.isUpVoted == true && animate) {
            val upView = itemView.findViewById<View>(ViewIds.upLl)!!
            upView.animate()
                .scaleX(1.4f)
                .scaleY(1.4f)
                .setDuration(150)
                .withEndAction(ScaleResetRunnable(upView))
                .start()
        }
    }

    companion object {

        fun create(parent: ViewGroup, viewModel: TopicDetailViewModel): CommentViewHolder2 {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_topic_detail, parent, false)
            val profileRepository = AppComponent.get().userRepository()
            return CommentViewHolder2(view, profileRepository, viewModel)
        }
    }
}
