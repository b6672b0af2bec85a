/*
 * Keeps the comment list for one post. It pages top-level comments into srcList, keeps an optional
 * pinned comment in srcTopList, and flattens both into adapterList, which the RecyclerView adapter
 * reads by position. Every change (paging, sub-comment loads, new comments from the event bus,
 * deletions) edits the source lists and then calls onSrcListChanged to rebuild adapterList and
 * notify the adapter. Clicks arrive as CommentAction values and become LiveData values the screen
 * observes, or vote requests. The status flag and offset let only one page request run at a time,
 * and none after the last page.
 */
package com.renmerel.activitys.core.ui.comment.list

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.RecyclerView

import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.VoteRequest
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository
import com.renmerel.activitys.core.ui.comment.list.sort.CommentKey
import com.renmerel.activitys.core.ui.comment.list.sort.SortOrder
import com.renmerel.activitys.core.util.DateUtil

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.atomic.AtomicInteger

class CommentsViewModel(
        private val postId: Long,
        private val topComment: CommentKey?,
        private val httpRepository: ApiRepository,
        internal val commentRepository: CommentRepository,
        private val profileRepository: UserRepository
) : BaseViewModel() {
    companion object {
        private const val TAG = "CommentsViewModel"

        private const val STATE_IDLE = 8

        private const val STATE_LOADING = 9

        private const val PAGE_SIZE = 20

        /**
         * Builds the view model through the AppComponent graph with the post id and optional
         * pinned comment. The cast is unchecked because the graph returns this view model whatever
         * modelClass is asked for.
         */
        fun createFactory(postId: Long, topComment: CommentKey?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val builder = AppComponent.get().commentsBuilder()
                    builder.setId(postId)
                    builder.setTopComment(topComment)
                    return builder.build().viewModel as T
                }
            }
        }
    }

    /**
     * Dispatched in init to the matching click handler. actionEmitter exposes it only as an
     * Observable so outside code can subscribe but not emit.
     */
    private val actionSubject: PublishSubject<CommentAction> = PublishSubject.create<CommentAction>()

    val actionEmitter: Observable<CommentAction>
        get() = actionSubject

    /**
     * Starts as an empty Post and is replaced in the background from init. If that request fails,
     * the empty Post stays and is what onOptionClick passes on.
     */
    private var post: Post = Post()

    /**
     * Offset of the next top-level page. It grows by each page's size and becomes -1 after a short
     * page, which stops paging and makes onSrcListChanged append the end item.
     */
    private var offset: Int = 0

    /**
     * Its key is sent with every page request. Changing it does not reload by itself.
     */
    var orderBy: MutableLiveData<SortOrder> = MutableLiveData<SortOrder>().apply { value = SortOrder.HEAT }

    val sendComment: MutableLiveData<Triple<Long, Long?, String?>> = MutableLiveData()

    val optionDialog: MutableLiveData<Pair<Post, Comment>> = MutableLiveData()

    val gallery: MutableLiveData<Pair<List<String>, Int>> = MutableLiveData()

    val smoothScrollToPosition: MutableLiveData<Int> = MutableLiveData()

    /**
     * When above 0, the next loaded page scrolls to the comment with this id, then it is reset to
     * 0 whether or not that id was found.
     */
    var anchorId: Long = 0

    var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Top-level comments from the paged requests, in server order, plus new top-level comments
     * added at the front.
     */
    private val srcList: ArrayList<Comment> = arrayListOf()

    /**
     * Holds the pinned comment, or its placeholder, shown above the header.
     */
    private val srcTopList: ArrayList<Comment> = ArrayList(1)

    /**
     * Flat list the adapter shows: pinned entries, the header, then comments, each followed by its
     * visible children and a load-more or loading-more marker. It is rebuilt in full by
     * onSrcListChanged.
     */
    internal val adapterList: ArrayList<Comment> = ArrayList()

    val adapterItemSize: Int get() = adapterList.size

    /**
     * Atomic because nextPage can be launched many times from getAdapterItem on the IO scope.
     * compareAndSet lets only one caller move it from idle to loading.
     */
    private val status = AtomicInteger(STATE_IDLE)

    /**
     * Number of children shown under each comment, keyed by comment id, so a pinned copy and a
     * list copy with the same id share one count.
     */
    private val subShow = mutableMapOf<Long, Int>()

    /**
     * Ids of comments whose sub-comment request is in flight. onSrcListChanged shows the
     * loading-more marker for them instead of load more.
     */
    internal val subLoading = hashSetOf<Long>()

    fun getAdapterItem(position: Int): Comment {
        val comment = adapterList[position]
        // Load the next page when close to the end of the list
        if (adapterList.size - position <= 3) {
            ioScope.launch {
                nextPage()
            }
        }
        return comment
    }

    init {
        // Routes each action type to its handler. Any other CommentAction type is ignored.
        actionSubject.subscribe { action ->
            if (action is CommentAction.OptionAction) {
                onOptionClick(action.data)
            } else if (action is CommentAction.ReplyAction) {
                onReplyClick(action.id, action.name)
            } else if (action is CommentAction.UpAction) {
                onUpClick(action.data)
            } else if (action is CommentAction.DownAction) {
                onDownClick(action.data)
            } else if (action is CommentAction.GalleryAction) {
                onImageClick(action.list, action.index)
            } else if (action is CommentAction.ExpandSubAction) {
                expandSubComments(action.index)
            }
        }
        // Paired with the unregister in onCleared, so onEvent stops receiving events once the view
        // model is cleared.
        EventBus.getDefault().register(this)
        ioScope.launch {
            try {
                post = httpRepository.getPost(postId).await()
            } catch (e: Exception) {
            }
        }
        adapterList.clear()
        // Shown until the first onSrcListChanged replaces the whole list.
        adapterList.add(CommentsAdapter.loadingItem)
        if (topComment != null) {
            // Marked loading before the launch, so nextPage calls from getAdapterItem return
            // early. The first page then loads only after the pinned comment is in srcTopList.
            status.set(STATE_LOADING)
            ioScope.launch {
                val comment = try {
                    commentRepository.getComment(postId, topComment.id)
                } catch (e: Exception) {
                    // Fall back to a placeholder built from the known data
                    Comment().apply {
                        id = -1
                        avatar = topComment.content
                        authorName = topComment.label
                        // Placeholder with id -1, built from the CommentKey fields, so the pinned
                        // slot is still filled when the lookup fails.
                        createdAt = topComment.parentId ?: DateUtil.instance.currentTimeSeconds
                    }
                }
                status.set(STATE_IDLE)
                srcTopList.add(comment)
                nextPage()
            }
        } else {
            ioScope.launch {
                nextPage()
            }
        }
    }

    /**
     * A comment with parent 0 is top-level. Otherwise it is offered to every top-level comment in
     * both source lists, and the one that owns it takes it.
     */
    private fun appendChild(comment: Comment) {
        if (comment.parent == 0L) {
            // srcList gets no header item in this class, so indexOfFirst gives -1, coerced to 0,
            // and the comment goes first.
            val index = srcList.indexOfFirst {
                it === CommentsAdapter.headerItem
            }.coerceAtLeast(0)
            srcList.add(index, comment)
        } else {
            fun insert(item: Comment, inserted: Comment) {
                val parent = inserted.parent
                // Here the reply targets a child, not this top-level comment. It is placed right
                // after that child, and comments that hold no such child are left unchanged and
                // uncounted.
                if (parent != item.id) {
                    val children = item.children ?: return
                    val index = children.indexOfFirst { it.id == parent }
                    if (index < 0) {
                        return
                    }
                    inserted.root = item.id
                    children.add(index + 1, inserted)
                } else {
                    inserted.root = item.id
                    val children = item.children ?: ArrayList<Comment>(1)
                    // A direct reply goes to the front of the children. The children list is
                    // created when it was null.
                    children.add(0, inserted)
                    item.children = children
                }
                // The count and the shown size both grow by one, so a reply under a comment
                // showing 1 child makes it show 2, and the new reply is visible.
                item.commentCount++
                increaseSubShowSize(item.id)
            }
            srcList.forEach { insert(it, comment) }
            // The pinned list gets comment.clone() rather than the same reference, so the two
            // trees do not share one object.
            srcTopList.forEach { insert(it, comment.clone()) }
        }
    }

    /**
     * Reading an id that is not yet in the map stores and returns 1, so each comment shows one
     * child by default.
     */
    private fun getSubShowSize(id: Long): Int {
        var size = subShow[id]
        if (size == null) {
            size = 1
            subShow[id] = size
        }
        return size
    }

    private fun putSubShowSize(id: Long, count: Int) {
        subShow[id] = count
    }

    internal fun increaseSubShowSize(id: Long, count: Int = 1) {
        val size = getSubShowSize(id)
        // Never lowers the size. With size 3, a count of -2 gives 1, which is coerced back to 3.
        // An addition that overflows to a negative value is coerced back as well.
        putSubShowSize(id, (size + count).coerceAtLeast(size))
    }

    /**
     * Requests the next page of sub-comments, starting after the children already loaded. For
     * example, with 3 loaded children the request uses offset 3.
     */
    private fun loadChildren(comment: Comment) {
        ioScope.launch {
            try {
                val offset = comment.children?.size ?: 0
                val pagedList = commentRepository.getSubComments(comment.id, PAGE_SIZE, offset).blockingGet()
                mainScope.launch {
                    pagedList.objects?.let {
                        comment.children?.addAll(it)
                        increaseSubShowSize(comment.id, it.size)
                    }
                }
            } catch (e: Exception) {
                toastLoli.postValue(true)
            } finally {
                // Runs on success and failure alike, so the loading-more marker is always cleared
                // and the list rebuilt.
                mainScope.launch {
                    subLoading.remove(comment.id)
                    onSrcListChanged()
                }
            }
        }
    }

    /**
     * Rebuilds adapterList from the source lists and the show counts. For example, with
     * commentCount 5, 2 loaded children and a show count of 1, it emits the comment, its first
     * child, then loadMoreItem.
     */
    internal fun onSrcListChanged() {
        fun addComment(comment: Comment) {
            adapterList.add(comment)
            comment.children?.also { children ->
                if (children.isEmpty()) {
                    // Returns from addComment, since also is inline, after the comment itself was
                    // added.
                    return
                }
                val show = getSubShowSize(comment.id)
                adapterList.addAll(children.take(show))
                if (subLoading.contains(comment.id)) {
                    adapterList.add(CommentsAdapter.loadingMoreItem)
                } else if (comment.commentCount > show) {
                    adapterList.add(CommentsAdapter.loadMoreItem)
                }
            }
        }
        adapterList.clear()
        srcTopList.forEach { addComment(it) }
        adapterList.add(CommentsAdapter.headerItem)
        if (srcList.isEmpty()) {
            adapterList.add(CommentsAdapter.emptyItem)
        } else {
            srcList.forEach {
                addComment(it)
            }
            if (offset < 0) {
                adapterList.add(CommentsAdapter.endItem)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * index is the clicked marker's position, so index - 1 is the last child shown above it. Its
     * root field identifies the parent, looked up from the end of adapterList.
     */
    fun expandSubComments(index: Int) {
        adapterList.getOrNull(index - 1)?.let { topComment ->
            adapterList.lastOrNull { it.id == topComment.root }?.let { comment ->
                val size = getSubShowSize(comment.id)
                val max = comment.children?.size ?: 0
                // Show the already loaded children first, then load more
                if (size < max) {
                    // For example, with 1 child shown and 3 loaded, all 3 are shown without a
                    // request. The next click, with 3 of 3 shown, loads more from the server.
                    putSubShowSize(comment.id, max)
                } else {
                    subLoading.add(comment.id)
                    loadChildren(comment)
                }
                onSrcListChanged()
            }
        }
    }

    /**
     * Ends early once paging is exhausted or another load holds the status. The finally block
     * always returns status to idle, even when objects is null and nothing changed.
     */
    internal suspend fun nextPage() {
        if (offset < 0) {
            return
        }
        if (!status.compareAndSet(STATE_IDLE, STATE_LOADING)) {
            return
        }
        try {
            val model = commentRepository.getComments(postId, offset, orderBy.value?.key, PAGE_SIZE, false).blockingGet()
            withContext(Dispatchers.Main) {
                model.objects?.let { list ->
                    srcList.addAll(list)
                    offset += list.size
                    // With PAGE_SIZE 20, a page of 12 ends paging, while a page of 20 moves offset
                    // to 20 for the next call.
                    if (list.size < PAGE_SIZE) {
                        offset = -1
                    }
                    // Every newly loaded comment starts with one visible child.
                    list.forEach { putSubShowSize(it.id, 1) }
                    onSrcListChanged()
                    if (anchorId > 0) {
                        val index = adapterList.indexOfFirst { it.id == anchorId }
                        if (index >= 0) {
                            smoothScrollToPosition.value = index
                        }
                        anchorId = 0
                    }
                }
            }
        } catch (e: Exception) {
            toastLoli.postValue(true)
        } finally {
            status.set(STATE_IDLE)
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removes the comment wherever it may be: as a top-level entry, or as a child of the entry
     * whose id matches its root. The count drops only when a child was actually removed.
     */
    fun onCommentDelete(data: Comment) {
        srcList.remove(data)
        srcTopList.remove(data)
        srcList.find {
            it.id == data.root
        }?.let {
            if (it.children?.remove(data) == true) {
                it.commentCount--
            }
        }
        srcTopList.find {
            it.id == data.root
        }?.let {
            if (it.children?.remove(data) == true) {
                it.commentCount--
            }
        }
        onSrcListChanged()
    }

    fun onDownClick(comment: Comment) {
        onUpAndDownClick(comment, false)
    }

    /**
     * Delivered on the main thread, so the source lists are changed on the same thread as the
     * other list updates. Events for other posts, or with a type other than 0, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        if (event.postId != postId) {
            return
        }
        if (event.type != 0) {
            return
        }
        event.comment?.let {
            appendChild(it)
            onSrcListChanged()
        }
    }

    fun onImageClick(images: List<String>, index: Int) {
        gallery.value = Pair(images, index)
    }

    fun onOptionClick(data: Comment) {
        optionDialog.value = Pair(post, data)
    }

    fun onReplyClick(id: Long, name: String?) {
        // The reply target id and name go with the post id. sendComment() sends nulls for both.
        sendComment.value = Triple(postId, id, name)
    }

    /**
     * Toggles one vote. If the comment is not yet up-voted, an up click sends an up vote and adds
     * 1 to upVoteCount. If it is already up-voted, the click removes the vote and subtracts 1,
     * floored at 0.
     */
    fun onUpAndDownClick(comment: Comment, upClicked: Boolean) {
        // Voting is skipped entirely unless the user is signed in.
        if (!profileRepository.isSignedIn) {
            return
        }
        val voted = if (upClicked) !comment.isUpVoted else !comment.isDownVoted
        val request = if (voted) {
            httpRepository.voteComment(comment.id, if (upClicked) {
                VoteRequest.up()
            } else {
                VoteRequest.down()
            })
        } else {
            httpRepository.deleteUpOrDown(comment.id)
        }
        transparentLoading.value = true
        ioScope.launch {
            try {
                // The request is awaited here, so the counts below change only after the server
                // accepts the vote, and server failures reach the catch.
                request.blockingAwait()
                withContext(Dispatchers.Main) {
                    adapterList.forEachIndexed { index, it ->
                        if (it == comment) {
                            val count = if (voted) 1 else -1
                            if (upClicked) {
                                it.isUpVoted = voted
                                it.upVoteCount = (it.upVoteCount + count).coerceAtLeast(0)
                            } else {
                                it.isDownVoted = voted
                                it.downVoteCount = (it.downVoteCount + count).coerceAtLeast(0)
                            }
                            adapter?.notifyItemChanged(index, if (upClicked) {
                                CommentsAdapter.upPayload
                            } else {
                                CommentsAdapter.downPayload
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                toastLoli.postValue(true)
            } finally {
                transparentLoading.postValue(false)
            }
        }
    }

    fun onUpClick(comment: Comment) {
        onUpAndDownClick(comment, true)
    }

    /**
     * Runs only when no load is in progress. It clears all lists and show state and resets offset
     * to 0. Status returns to idle before the launch, so nextPage can take the loading state
     * itself.
     */
    fun refresh() {
        if (status.compareAndSet(STATE_IDLE, STATE_LOADING)) {
            srcTopList.clear()
            srcList.clear()
            adapterList.clear()
            adapterList.add(CommentsAdapter.loadingItem)
            subShow.clear()
            subLoading.clear()
            offset = 0
            adapter?.notifyDataSetChanged()
            status.set(STATE_IDLE)
            ioScope.launch {
                nextPage()
            }
        }
    }

    fun sendComment() {
        sendComment.value = Triple(postId, null, null)
    }
}
