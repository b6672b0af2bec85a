/*
 * Turns the view model's flat row list into comment, reply, not-found and marker rows. Markers are
 * shared empty Comment objects that the view model puts in adapterList and the adapter recognizes
 * by identity; every other row is typed by its id and root. Row count, view type and binding all
 * read the view model, which must keep adapterItemSize, adapterList and getAdapterItem in step.
 * Vote changes can redraw just the up or down state through payloads.
 */
package com.renmerel.activitys.core.ui.comment.list

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder
import com.renmerel.activitys.core.ui.comment.list.holder.BlankCommentHolder
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction
import com.renmerel.activitys.core.ui.comment.list.holder.FooterViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.HeaderViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.ItemPosition
import com.renmerel.activitys.core.ui.comment.list.holder.LoadingViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.NotFoundViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.ProfileCommentHolder
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.SubLoadMoreViewHolder
import com.renmerel.activitys.core.ui.comment.list.holder.SubLoadingViewHolder
import io.reactivex.subjects.PublishSubject

/**
 * The rows of [CommentsViewModel.adapterList]: the view model's marker items (loading, header,
 * empty, end, a group's load-more and loading-more rows), comments, their replies, and a top
 * comment that could not be loaded (id -1).
 */
class CommentsAdapter(
        private val viewModel: CommentsViewModel,
        private val actionEmitter: PublishSubject<CommentAction>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Markers are matched with ===, never by equality, so each must stay a single shared
         * instance, and a real comment is never taken for one.
         */
        val loadingItem = Comment()
        val headerItem = Comment()
        val emptyItem = Comment()
        val endItem = Comment()
        val loadMoreItem = Comment()
        val loadingMoreItem = Comment()

        /**
         * Payloads that ask a comment holder to redraw only its up or down state instead of the
         * whole row.
         */
        const val upPayload = "up"
        const val downPayload = "down"

        private const val TYPE_COMMENT = 0
        private const val TYPE_SUB = 1
        private const val TYPE_NOT_FOUND = 2
        /**
         * The order here fixes the marker view types: index i becomes 10 + i, which
         * onCreateViewHolder maps back to a holder. Reordering this list means changing those
         * cases too.
         */
        private val markers = listOf(loadingItem, headerItem, emptyItem, endItem, loadMoreItem, loadingMoreItem)
    }

    override fun getItemCount(): Int = viewModel.adapterItemSize

    /**
     * Rows past either end arrive as null and count as not a reply.
     */
    private fun isSub(item: Comment?) = item != null && markers.none { it === item } && item.root != 0L

    override fun getItemViewType(position: Int): Int {
        val item = viewModel.adapterList[position]
        val marker = markers.indexOfFirst { it === item }
        return when {
            // Markers are checked before id and root because they are plain Comment objects too.
            // For example, endItem is at index 3, so its type is 13, a footer.
            marker >= 0 -> 10 + marker
            item.id == -1L -> TYPE_NOT_FOUND
            item.root != 0L -> TYPE_SUB
            else -> TYPE_COMMENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_SUB -> SubCommentViewHolder.factory.createViewHolder(parent, actionEmitter)
        TYPE_NOT_FOUND -> NotFoundViewHolder.factory.createViewHolder(parent)
        10 -> LoadingViewHolder.factory.createViewHolder(parent)
        11 -> HeaderViewHolder.factory.createViewHolder(parent, viewModel)
        12 -> BlankCommentHolder.FACTORY.create(parent, viewModel)
        13 -> FooterViewHolder.factory.createViewHolder(parent)
        14 -> SubLoadMoreViewHolder.factory.createViewHolder(parent, actionEmitter)
        15 -> SubLoadingViewHolder.factory.createViewHolder(parent)
        else -> ProfileCommentHolder.FACTORY.create(parent, actionEmitter)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload other than up or down still returns here and leaves the holder as it was;
        // empty payloads mean a full bind.
        if (holder is BaseCommentHolder && payloads.isNotEmpty()) {
            if (payloads.contains(upPayload)) holder.bindUp(true)
            if (payloads.contains(downPayload)) holder.bindDown(true)
            return
        }
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewModel.getAdapterItem(position)
        when (holder) {
            is SubCommentViewHolder -> {
                val list = viewModel.adapterList
                val first = !isSub(list.getOrNull(position - 1))
                val next = list.getOrNull(position + 1)
                // A following load-more or loading-more row belongs to the same group, so the
                // reply above it is not the last. For example, in comment, reply A, reply B,
                // load-more, A is TOP and B is MIDDLE.
                val last = !isSub(next) && next !== loadMoreItem && next !== loadingMoreItem
                holder.setPosition(when {
                    first && last -> ItemPosition.SINGLE
                    first -> ItemPosition.TOP
                    last -> ItemPosition.BOTTOM
                    else -> ItemPosition.MIDDLE
                })
                holder.bind(item)
            }
            is BaseCommentHolder -> holder.bind(item)
            is NotFoundViewHolder -> holder.bind(item)
            is HeaderViewHolder -> holder.updateSwitchState()
            is SubLoadMoreViewHolder -> holder.setPosition(position)
        }
    }
}
