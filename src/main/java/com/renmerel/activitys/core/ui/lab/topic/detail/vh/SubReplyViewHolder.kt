/*
 * Renders one nested reply and adapts the row to where it sits in its group. bind stores the
 * PositionedComment and fills in the avatar, name, time and text. It then uses the item's position
 * to choose the card style, the bottom padding, the separator, and whether an expand link or a
 * loading indicator shows. Listeners set up once in init read subReply when clicked and forward
 * reply, option, up-vote and expand actions to the view model. bind calls updateUpVote without
 * animation, while a partial refresh calls it directly, where a current up-vote animates.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh

import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.theme.ui.image.CommentLikeBlackImage
import com.renmerel.activitys.core.theme.ui.views.ThemeRedText
import com.renmerel.activitys.core.thirdparty.glide.GlideApp
import com.renmerel.activitys.core.ui.lab.topic.detail.PositionedComment
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailViewModel
import com.renmerel.activitys.core.util.DateUtil
import app.util.DisplayUtil

class SubReplyViewHolder(
    itemView: View,
    private val viewModel: TopicDetailViewModel
) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(parent: ViewGroup, viewModel: TopicDetailViewModel): SubReplyViewHolder {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_sub_reply,
                parent,
                false
            ).run {
                SubReplyViewHolder(this, viewModel)
            }
        }
    }

    /**
     * The reply that is currently bound. It stays null until the first bind, so clicks before then
     * do nothing.
     */
    private var subReply: PositionedComment? = null
    /**
     * Converted to pixels once per holder and reused on every bind. Only rows that end a group
     * receive this bottom padding.
     */
    private val bottomPadding = DisplayUtil.dipToPx(20.0f, itemView.context)
    private val leftPadding = DisplayUtil.dipToPx(58.0f, itemView.context)
    private val rightPadding = DisplayUtil.dipToPx(20.0f, itemView.context)
    private val avatarImage: ImageView
    private val nicknameView: TextView
    private val datetimeView: TextView
    private val contentView: TextView
    private val replyView: TextView
    private val upView: View
    private val upIcon: CommentLikeBlackImage
    private val upCountView: ThemeRedText
    private val expandView: TextView
    private val expandIcon: ImageView
    private val cardLayout: CardLayout
    private val separatorView: View
    private val expandViews: Array<View>
    private val loadingView: View
    private val loadingIcon: ImageView
    private val loadingViews: Array<View>

    init {
        avatarImage = itemView.findViewById(R.id.avatarImg)!!
        nicknameView = itemView.findViewById(R.id.nickNameTv)!!
        datetimeView = itemView.findViewById(R.id.datetimeTv)!!
        contentView = itemView.findViewById(R.id.contentTv)!!
        itemView.findViewById<View>(R.id.reply)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                subReply?.run {
                    viewModel.onReplyClick(id, authorName, true)
                }
            }
        })
        replyView = itemView.findViewById(R.id.replyTv)!!
        itemView.findViewById<View>(R.id.optionFl)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                subReply?.run {
                    viewModel.onOptionClick(this)
                }
            }
        })
        upView = itemView.findViewById<View>(R.id.upLl)!!.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    subReply?.run {
                        viewModel.onFavoriteClick(this)
                    }
                }
            })
        }
        upIcon = itemView.findViewById(R.id.upImg)!!
        upCountView = itemView.findViewById(R.id.upCountTv)!!
        expandView = itemView.findViewById(R.id.expandTv)!!
        expandIcon = itemView.findViewById(R.id.expandIv)!!
        cardLayout = itemView.findViewById(R.id.card)!!
        separatorView = itemView.findViewById(R.id.separator)!!
        expandViews = arrayOf(expandIcon, expandView)
        loadingView = itemView.findViewById(R.id.loadingTv)!!
        // The loading gif is loaded once here, and bind only toggles its visibility.
        loadingIcon = itemView.findViewById<ImageView>(R.id.loadingIv)!!.apply {
            GlideApp.with(this@SubReplyViewHolder.itemView)
                .load("file:///android_asset/loading.gif")
                .into(this)
        }
        loadingViews = arrayOf(loadingIcon, loadingView)
    }

    fun bind(topic: PositionedComment) {
        subReply = topic
        GlideApp.with(itemView)
            .asAvatarDrawable()
            .load(topic.createdByAvatar)
            .into(avatarImage)
        nicknameView.text = topic.authorName
        datetimeView.text = DateUtil.instance.formatMonthDayTime(topic.createdAt)
        contentView.text = buildContentText(topic)
        updateUpVote(animate = false)
        replyView.text = "回复"
        // subReply was just set to topic, so this is the same position that the checks below use.
        cardLayout.setStyle(subReply?.position)

        // Only group-ending positions get the 20dp bottom gap; for example, a MIDDLE row gets 0.
        val bottomPadding = when (topic.position) {
            PositionedComment.ItemPosition.BOTTOM,
            PositionedComment.ItemPosition.SINGLE,
            PositionedComment.ItemPosition.BOTTOM_WITH_EXPAND,
            PositionedComment.ItemPosition.SINGLE_WITH_EXPAND,
            PositionedComment.ItemPosition.BOTTOM_LOADING -> this.bottomPadding
            else -> 0
        }
        // Top padding is always 0, and the side padding is fixed at 58dp on the left and 20dp on
        // the right.
        itemView.setPadding(leftPadding, 0, rightPadding, bottomPadding)

        // The separator is shown for MIDDLE and for the three bottom variants. It is gone for
        // SINGLE, SINGLE_WITH_EXPAND and any other position.
        separatorView.visibility = if (arrayOf(
                PositionedComment.ItemPosition.MIDDLE,
                PositionedComment.ItemPosition.BOTTOM,
                PositionedComment.ItemPosition.BOTTOM_WITH_EXPAND,
                PositionedComment.ItemPosition.BOTTOM_LOADING
            ).contains(topic.position)
        ) View.VISIBLE else View.GONE

        // Each branch sets the row click listener and both view groups explicitly, because a
        // recycled holder may still carry the listener and visibility from a previous bind. For
        // example, a row first bound as BOTTOM_WITH_EXPAND and then rebound as MIDDLE must drop
        // its expand click.
        when {
            arrayOf(
                PositionedComment.ItemPosition.SINGLE_WITH_EXPAND,
                PositionedComment.ItemPosition.BOTTOM_WITH_EXPAND
            ).contains(topic.position) -> {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        subReply?.run {
                            viewModel.expandChildren(this)
                        }
                    }
                })
                expandViews.forEach {
                    it.visibility = View.VISIBLE
                }
                loadingViews.forEach {
                    it.visibility = View.GONE
                }
            }

            // While more replies are loading, tapping the row does nothing, and only the loading
            // gif and text are shown.
            topic.position === PositionedComment.ItemPosition.BOTTOM_LOADING -> {
                itemView.setOnClickListener(null)
                expandViews.forEach {
                    it.visibility = View.GONE
                }
                loadingViews.forEach {
                    it.visibility = View.VISIBLE
                }
            }

            else -> {
                itemView.setOnClickListener(null)
                expandViews.forEach {
                    it.visibility = View.GONE
                }
                loadingViews.forEach {
                    it.visibility = View.GONE
                }
            }
        }
    }

    private fun buildContentText(item: PositionedComment): CharSequence {
        // The @name prefix, ending with a full-width comma, gets the TopicSubReplyPrefix
        // appearance. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start is styled
        // but text added at its end is not, so the appended content keeps its own appearance.
        return SpannableStringBuilder().append("@${item.replyTo?.authorName}，", TextAppearanceSpan(itemView.context, R.style.TopicSubReplyPrefix), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            .append(item.content)
    }

    fun updateUpVote(animate: Boolean = true) {
        // A null subReply counts as not up-voted, so the icon and the count fall back to their
        // plain state.
        upIcon.thirdState = subReply?.isUpVoted == true
        upCountView.setRedMode(subReply?.isUpVoted == true)
        val voteCount = subReply?.upVoteCount
        // The count is shown only when it is positive; for example, null or 0 shows 赞, and 5 shows
        // "5".
        upCountView.text = if (voteCount != null && voteCount > 0) "$voteCount" else "赞"
        // Animates only when the reply is up-voted and animate is true. The button grows to 1.4x
        // over 150ms, then the end action shrinks it back to 1.0x over another 150ms. Removing a
        // vote never animates, and neither does a call from bind.
        if (subReply?.isUpVoted == true && animate) {
            upView.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150L).withEndAction(object : Runnable {
                override fun run() {
                    upView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start()
                }
            }).start()
        }
    }
}
