/*
 * Keeps a post's comment thread as a list of top-level comments, each holding its own replies, and
 * turns it into adapter rows placed after the first three rows. nextPage fills srcList from the
 * server and returns the first flat page of rows. Bus CommentChange actions and EventBus
 * CommentEvents both go through reducer, which edits srcList or vote counts and then calls
 * onSrcListChanged to rebuild the rows. subShow and subLoading decide, for each top-level comment,
 * how many replies are shown and whether a loading or "more" row follows them. The EventBus
 * registration made in init is removed in onCleared.
 */
package com.renmerel.activitys.core.ui.lab.theme

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.arch.ActionBusFactory
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange.AddChange
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange.DeleteChange
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange.ExpandSubChange
import com.renmerel.activitys.core.ui.comment.list.holder.CommentChange.UpAndDownChange
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel
import com.renmerel.activitys.core.ui.lab.base.LabAdapter
import com.renmerel.activitys.core.ui.lab.base.PostList
import com.renmerel.android.common.model.PagedList
import com.renmerel.android.common.widget.rv.FooterType
import com.renmerel.android.common.widget.rv.ViewType
import io.reactivex.Single
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

open class ThemeViewModel(
    post: Post,
    attachments: PostList,
    private val comment: List<Any>,
    httpRepository: ApiRepository,
    profileRepository: UserRepository,
    internal val commentRepository: CommentRepository,
    private val bus: ActionBusFactory
) : BaseLabViewModel(post, attachments, httpRepository, profileRepository) {

    companion object {

        private const val PAGE_SIZE = 20

        /**
         * The returned factory ignores modelClass, always builds a ThemeViewModel and casts it to
         * T unchecked; the repositories are read from AppComponent each time create runs.
         */
        fun create(
            post: Post,
            attachments: PostList,
            comment: List<Any>,
            bus: ActionBusFactory
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ThemeViewModel(
                        post,
                        attachments,
                        comment,
                        AppComponent.get().provideRepositoryComponent(),
                        AppComponent.get().userRepository(),
                        AppComponent.get().commentRepository(),
                        bus
                    ) as T
                }
            }
        }

    }

    /**
     * While this is null, reducer and onSrcListChanged leave the rows untouched, though a delete
     * still edits srcList.
     */
    var adapter: LabAdapter? = null

    /**
     * Holds top-level comments only, in list order; replies live in each comment's children list.
     */
    private val srcList: ArrayList<Comment> = ArrayList()

    /**
     * Maps a top-level comment id to how many of its loaded replies are shown; a missing entry
     * reads as 1.
     */
    private val subShow: MutableMap<Long, Int> = LinkedHashMap()

    /**
     * Ids of top-level comments whose reply fetch is in progress; while present, their replies end
     * with a loading row instead of a "more" row.
     */
    internal val subLoading: HashSet<Long> = HashSet()

    private val reducer: (Unit, CommentChange) -> Unit = reducer@{ _, change ->

        if (change is UpAndDownChange) {
            adapter?.data?.let {

                // A vote change updates only the matching comment row in place, with a partial
                // payload, rather than rebuilding the list.
                val index = it.indexOfFirst { row ->
                    row is Comment && row.id == change.id
                }

                if (index >= 0) {
                    val comment = it[index] as Comment
                    if (change.isUp) {
                        comment.isUpVoted = change.isAdd
                        // The count follows the flag: isAdd true adds 1, false takes 1 away.
                        comment.upVoteCount += if (change.isAdd) 1 else -1
                        adapter?.notifyItemChanged(index, ThemeAdapter.upPayload())
                    } else {
                        comment.isDownVoted = change.isAdd
                        comment.downVoteCount += if (change.isAdd) 1 else -1
                        adapter?.notifyItemChanged(index, ThemeAdapter.downPayload())
                    }
                }

            }

            // Returns before onSrcListChanged so a vote does not trigger a full rebuild.
            return@reducer
        }

        when (change) {

            is AddChange -> appendChild(change.add)

            is DeleteChange -> {
                val deleted = change.deleted
                // A top-level comment is removed from srcList; a reply is removed from the
                // children of the comment whose id equals its root, and that count drops only if
                // the removal really happened.
                srcList.remove(deleted)
                srcList.firstOrNull { it.id == deleted.root }
                    ?.let {
                        if (it.children?.remove(deleted) == true) {
                            it.commentCount--
                        }
                    }
            }

            is ExpandSubChange -> {
                val data = adapter?.data ?: return@reducer
                // The row just above the tapped row is expected to be a comment, and its root is
                // the last comment row whose id matches that comment's root.
                val comment = data.getOrNull(change.index - 1) as? Comment
                    ?: return@reducer
                val root =
                    data.findLast { it is Comment && it.id == comment.root } as? Comment ?: return@reducer

                val oldSize = getSubShowSize(root.id)
                val currentSize = root.children?.size ?: 0
                // Example: 1 shown and 3 loaded shows all 3 with no request; 3 shown and 3 loaded
                // fetches the next batch.
                if (oldSize < currentSize) {
                    putSubShowSize(root.id, currentSize)
                } else {
                    loadChildren(root)
                }
            }

            else -> return@reducer
        }

        // Add, delete and expand all change which rows exist, so the rows are rebuilt.
        onSrcListChanged()
    }

    init {
        EventBus.getDefault().register(this)
        bus.getSafeManagedObservable(CommentChange::class.java)
            .subscribe { reducer(Unit, it) }
    }

    private fun appendChild(comment: Comment) {

        // A parent of 0 marks a top-level comment, which goes to the top of the list.
        if (comment.parent == 0L) {
            srcList.add(0, comment)
            return
        }

        // A direct reply goes first in the parent's children; a reply to a reply goes right after
        // that reply. Either way the new comment's root becomes this top-level id, and both its
        // count and its shown size grow by one so the reply is visible.
        val action: (Comment) -> Unit = action@{
            if (comment.parent == it.id) {
                comment.root = it.id
                val children = it.children ?: ArrayList(1)
                children.add(0, comment)
                it.children = children
            } else {
                val children = it.children ?: return@action
                val index = children.indexOfFirst { c -> c.id == comment.parent }
                if (index < 0) {
                    return@action
                } else {
                    comment.root = it.id
                    it.children?.add(index + 1, comment)
                }
            }
            it.commentCount++
            increaseSubShowSize(it.id)
        }

        // Every top-level comment is checked; a reply whose parent matches none of them is not
        // added anywhere.
        srcList.forEach(action)
    }

    /**
     * A first read stores 1, so later increments start from there.
     */
    private fun getSubShowSize(comment: Long) =
        subShow[comment] ?: 1.also { putSubShowSize(comment, 1) }

    internal fun increaseSubShowSize(id: Long, increase: Int = 1) {
        val oldSize = getSubShowSize(id)
        // The max keeps the shown size from shrinking: old 3 with increase -2 stays 3.
        putSubShowSize(id, max(oldSize, oldSize + increase))
    }

    private fun putSubShowSize(id: Long, value: Int) {
        subShow[id] = value
    }

    private fun loadChildren(comment: Comment) {

        // Marked before the fetch starts, so the rebuild that follows the reducer already shows
        // the loading row.
        subLoading += comment.id

        ioScope.launch {
            try {
                // The number of replies already loaded is passed as the last argument, next to the
                // page size of 20.
                val size = comment.children?.size ?: 0
                // blockingGet waits for the result, which is why this runs in ioScope.
                val resp = commentRepository.getSubComments(
                    comment.id,
                    PAGE_SIZE, size
                ).blockingGet()


                // The fetched replies are added and the shown size is raised in mainScope, the
                // scope the rows are rebuilt in.
                mainScope.launch {
                    val newAdded = resp.objects ?: return@launch

                    comment.children?.addAll(newAdded)

                    increaseSubShowSize(comment.id, newAdded.size)
                }
            } catch (e: Exception) {
                // On any failure, true is posted to toastLoli and the children and shown size stay
                // as they were.
                toastLoli.postValue(true)
            } finally {

                // Whether the fetch worked or failed, the loading mark is cleared and the rows are
                // rebuilt.
                mainScope.launch {
                    subLoading.remove(comment.id)
                    onSrcListChanged()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        // Events with no comment, or for another post, are ignored.
        val eventComment = event.comment ?: return

        if (post.id != event.postId) return

        // 0: comment added, 1: comment deleted
        when (event.type) {
            // Types 0 and 1 become bus actions so they pass through reducer; any other type is
            // dropped.
            0 ->
                bus.post(CommentChange::class.java, AddChange(eventComment))

            1 ->
                bus.post(CommentChange::class.java, DeleteChange(eventComment))
        }
    }

    /**
     * Rebuilds all rows after the first three: each top-level comment, then its first shown
     * replies, then a loading row or a "more" row.
     */
    internal fun onSrcListChanged() {
        adapter?.data?.let { data ->

            val appendComment: (Comment) -> Unit = { comment ->
                data.add(comment)

                comment.children
                    ?.takeIf { it.size > 0 }
                    ?.let {
                        val subShowSize = getSubShowSize(comment.id)

                        data.addAll(it.take(subShowSize))

                        if (subLoading.contains(comment.id))
                            data.add(ThemeAdapter.loadingRow())
                        else if (comment.commentCount > subShowSize)
                            data.add(ThemeAdapter.moreRow())
                    }
            }

            // Checked before trimming so the load-more footer can be put back at the end.
            val hasLoadMore = data.contains(ViewType.OBJ_LOAD)

            // keep only the first three rows
            data.retainAll(data.subList(0, 3))

            if (srcList.isEmpty()) {

                // With no top-level comments, the empty footer takes the place of comment rows.
                data.add(FooterType.EMPTY)

            } else {

                srcList.forEach(appendComment)

                if (hasLoadMore) {
                    data.add(ViewType.OBJ_LOAD)
                }

            }

            adapter?.notifyDataSetChanged()
        }
    }

    override fun nextPage(page: Int): Single<PagedList<Comment>> {
        return commentRepository.getComments(
            post.id, page, getOrderBy(), PAGE_SIZE, false
        ).map {

            // A page of 0 or less is a refresh, so all stored comments, shown sizes and loading
            // marks are reset first.
            if (page <= 0) {
                srcList.clear()
                subShow.clear()
                subLoading.clear()
            }

            it.objects?.let { objects -> srcList.addAll(objects) }

            // Every fetched top-level comment starts by showing one reply, overwriting any earlier
            // entry.
            it.objects.forEach { comment ->
                putSubShowSize(comment.id, 1)
            }

            // Builds the same flat row layout as onSrcListChanged and keeps the server's meta, so
            // paging works on rows rather than comments.
            val result = PagedList<Comment>(it.meta, ArrayList())

            it.objects?.forEach { comment ->

                result.objects.add(comment)

                comment.children?.takeIf { c -> c.size > 0 }
                    ?.let { children ->
                        val subShowSize = getSubShowSize(comment.id)

                        result.objects.addAll(children.take(subShowSize))

                        if (subLoading.contains(comment.id))
                            result.objects.add(ThemeAdapter.loadingRow())
                        else if (comment.commentCount > subShowSize)
                            result.objects.add(ThemeAdapter.moreRow())
                    }
            }

            return@map result
        }
    }
}
