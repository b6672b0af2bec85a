/*
 * Turns the view model's flat list of comments into a RecyclerView list of mixed rows. The view
 * model supplies the item count and each item. getItemViewType maps an item to a numeric type,
 * onCreateViewHolder maps that type to a holder class, and the two-argument onBindViewHolder puts
 * data only into comment and sub-reply holders. Placeholder Comment objects in the companion mark
 * the rows that are not real comments.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.AllRepliesViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.CommentViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.CommentViewHolder2
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.EmptyCommentViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.FooterViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.HeaderViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.LoadingViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.SpacerViewHolder
import com.renmerel.activitys.core.ui.lab.topic.detail.vh.SubReplyViewHolder

class TopicDetailAdapter(
    private val viewModel: TopicDetailViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sentinel items that carry no data of their own. All but inputItem are recognised by
     * reference (===) in getItemViewType, so a row gets its special type only if the list holds
     * this very instance.
     */
    companion object placeholders {

        val titleItem = Comment()
        val hintItem = Comment()
        val emptyItem = Comment()
        val moreItem = Comment()
        val inputItem = Comment()

        /**
         * 刷新ItemView payload
         */
        val collapsePayload = Any()
    }

    override fun getItemCount(): Int {
        return viewModel.getAdapterItemSize()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty payload list means a full rebind, which the base class forwards to the
        // two-argument onBindViewHolder below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only collapsePayload is acted on, and it is matched by identity. It redraws just the
            // up-vote state of comment and sub-reply holders; any other payload is ignored, and
            // other holders are left as they are.
            payloads.forEach { payload ->
                if (payload === collapsePayload) {
                    (holder as? CommentViewHolder2)?.updateUpVoteState()
                    (holder as? SubReplyViewHolder)?.updateUpVote()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = viewModel.getAdapterItem(position)
        // Order matters here: placeholders are tested first, and the position 1 check comes before
        // the PositionedComment check. For example, a PositionedComment at position 1 gets type
        // 11, not 13 or 14.
        return when {
            item === moreItem -> 15
            item === titleItem -> 8
            item === hintItem -> 9
            // 全部评论 视图
            item === emptyItem -> 10
            // 输入框 视图
            item == inputItem -> 16
            // 第一个评论项
            position == 1 -> 11
            item is PositionedComment -> {
                when (item.position) {
                    // HIDDEN sub-replies become an empty spacer row (14), and every other position
                    // becomes a visible sub-reply row (13).
                    PositionedComment.ItemPosition.HIDDEN -> 14
                    else -> 13
                }
            }
            else -> 12
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 12 and any unlisted value fall to the else branch and create a CommentViewHolder.
        // That class extends CommentViewHolder2, so the bind for types 11 and 12 reaches it.
        return when (viewType) {
            8 -> HeaderViewHolder.create(parent)
            9 -> FooterViewHolder.create(parent)
            11 -> CommentViewHolder2.create(parent, viewModel)
            14 -> SpacerViewHolder.create(parent)
            13 -> SubReplyViewHolder.create(parent, viewModel)
            15 -> LoadingViewHolder.create(parent)
            16 -> EmptyCommentViewHolder.create(parent, viewModel)
            10 -> AllRepliesViewHolder.create(parent)
            else -> CommentViewHolder.create(parent, viewModel)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the type from the position instead of reading it from the holder. Only types
        // 11, 12 and 13 get data; all other rows keep the layout they were created with.
        when (getItemViewType(position)) {
            11, 12 -> {
                (holder as? CommentViewHolder2)?.bind(viewModel.getAdapterItem(position))
            }
            13 -> {
                (holder as? SubReplyViewHolder)?.run {
                    // This cast cannot fail, because type 13 is only returned when the item is a
                    // PositionedComment.
                    bind(viewModel.getAdapterItem(position) as PositionedComment)
                }
            }
        }
    }

}
