/*
 * Shows a top-level comment row by reusing the CommentViewHolder2 binding, shifting its content,
 * attachment and reply views to the right, and labelling the reply button with the child count.
 * The click listeners are attached once at construction and read the inherited comment at click
 * time. They therefore act on whichever comment was bound most recently, and they do nothing while
 * it is null.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailViewModel
import app.util.DisplayUtil

class CommentViewHolder(
    itemView: View,
    profileRepository: UserRepository,
    viewModel: TopicDetailViewModel
) : CommentViewHolder2(itemView, profileRepository, viewModel) {

    companion object {

        fun create(parent: ViewGroup, viewModel: TopicDetailViewModel) : CommentViewHolder {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_topic_detail,
                parent,
                false
            ).run {
                CommentViewHolder(this, AppComponent.get().userRepository(), viewModel)
            }
        }
    }

    init {
        val context = itemView.context
        // Margins are converted from dp to pixels for the current device. setViewLeftMargin leaves
        // a view unchanged if it is missing or if its layout params are not MarginLayoutParams.
        setViewLeftMargin(R.id.contentTv,     DisplayUtil.dipToPx(58.0f, context))
        setViewLeftMargin(R.id.attachmentIv,  DisplayUtil.dipToPx(58.0f, context))
        setViewLeftMargin(R.id.reply,         DisplayUtil.dipToPx(38.0f, context))
        itemView.findViewById<View>(R.id.reply)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                comment?.run {
                    viewModel.onReplyClick(id, authorName, true)
                }
            }
        })
        itemView.findViewById<View>(R.id.optionFl)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                comment?.run {
                    viewModel.onOptionClick(this)
                }
            }
        })
    }

    override fun bind(topic: Comment) {
        super.bind(topic)
        // A null children list counts as zero replies. For example, three children show "3", and
        // none shows the 回复 label.
        val replies = topic.children?.size ?: 0
        itemView.findViewById<TextView>(R.id.replyTv)!!.run {
            text = if (replies > 0) "$replies" else "回复"
        }
    }

    fun setViewLeftMargin(viewId: Int, leftMargin: Int) {
        itemView.findViewById<View>(viewId)?.layoutParams?.let {
            (it as? ViewGroup.MarginLayoutParams)?.leftMargin = leftMargin
        }
    }
}
