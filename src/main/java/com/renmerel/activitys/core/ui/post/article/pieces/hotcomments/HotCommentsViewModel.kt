/*
 * Keeps a short preview of one post's comments for a RecyclerView. On creation it registers on the
 * default EventBus and loads comments on the IO scope. It then fills list on the main scope with a
 * header marker, the first three comments and, when more exist, a footer marker. Later changes
 * from deletes, new child comments, votes and CommentEvent edit list in place and notify the
 * attached adapter by index, so the adapter must read this same list. Clicks that need a new
 * screen are posted to LiveData fields, and onCleared undoes the EventBus registration.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.MutableLiveData
import android.support.v7.widget.RecyclerView
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.VoteRequest
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository
import app.log.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotCommentsViewModel(
    private val post: Post,
    private val commentRepository: CommentRepository,
    private val profileRepository: UserRepository,
    private val httpRepository: ApiRepository
) : BaseViewModel() {

    private fun refresh() {
        ioScope.launch {
            try {
                // blockingGet holds the IO thread until the single result arrives. Any exception
                // goes to the catch, which only logs it and leaves list unchanged.
                val pagedList = commentRepository.getComments(post.id, 0, "-upvotes", 20, false).blockingGet()
                mainScope.launch {
                    // Without meta, total falls back to the number of objects, and to 0 when both
                    // are null; for example, no meta and 12 objects gives 12, so the footer is
                    // added.
                    total = pagedList.meta?.totalCount ?: (pagedList.objects?.size ?: 0)
                    val comments = pagedList.objects
                    // An empty or null result leaves the previous contents of list in place, but
                    // the adapter is still notified.
                    if (!comments.isNullOrEmpty()) {
                        list.clear()
                        list.add(HotCommentsAdapter.headerPlaceholder)
                        list.addAll(comments.take(3))
                        // With total 3 the list holds the header and three comments with no
                        // footer; with total 4 the footer follows them.
                        if (total > 3) {
                            list.add(HotCommentsAdapter.footerPlaceholder)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                Logger.error(TAG, e.message, e)
            }
        }
    }

    val list: MutableList<Comment> = ArrayList()
    var adapter: RecyclerView.Adapter<*>? = null
    val imageClick = MutableLiveData<Pair<List<String>, Int>>()
    val commentsPage = MutableLiveData<Pair<Long, Long?>>()
    val optionClick = MutableLiveData<Comment>()
    val replyClick = MutableLiveData<Triple<Long, Long, String?>>()
    /**
     * Counts comments reported for the post, not entries in list; deletes and new replies move it
     * by one.
     */
    var total: Int = 0

    /**
     * init runs after the property initializers above it, so list already exists when refresh
     * starts.
     */
    init {
        EventBus.getDefault().register(this)
        refresh()
    }

    fun locateComment(commentId: Long) {
        commentsPage.postValue(post.id to commentId)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun onCommentDelete(deleted: Comment) {
        // indexOf relies on Comment equality. total drops only when the deleted comment was shown,
        // but the parent check below runs either way.
        val currentIndex = list.indexOf(deleted)
        if (currentIndex >= 0) {
            list.removeAt(currentIndex)
            adapter?.notifyItemRemoved(currentIndex)
            total--
        }
        // A positive parent marks a reply, so the shown parent's reply count goes down by one.
        if (deleted.parent > 0L) {
            val index = list.indexOfFirst {
                it.id == deleted.parent
            }
            if (index >= 0) {
                val parent = list[index]
                parent.commentCount = parent.commentCount + -1
                adapter?.notifyItemChanged(index)
            }
        }
    }

    fun onDownClick(it: Comment) = onUpAndDownClick(it, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        val comment = event.comment
        // Only type 0 events that carry a comment are handled. Each entry whose id equals the
        // comment's parent is counted up and redrawn, total grows once per match, and the last
        // index is redrawn after each match.
        if (comment != null && event.type == 0) {
            list.forEachIndexed { index, any ->
                if (any.id == comment.parent) {
                    any.commentCount = any.commentCount + 1
                    adapter?.notifyItemChanged(index)

                    total++
                    adapter?.notifyItemChanged(list.lastIndex)
                }
            }
        }
    }

    fun onImageClick(it: List<String>, position: Int) {
        imageClick.postValue(it to position)
    }

    fun onOptionClick(it: Comment) {
        optionClick.postValue(it)
    }

    /**
     * Only a top-level entry (parent not above 0) can match. The child is inserted directly after
     * it, and total is not changed.
     */
    fun onPostChildComment(child: Comment) {
        val parentIndex = list.indexOfFirst {
            it.parent <= 0L && it.id == child.parent
        }
        if (parentIndex >= 0) {
            list.add(parentIndex + 1, child)
            adapter?.notifyItemInserted(parentIndex + 1)
        }
    }

    fun onReplyClick(commentId: Long, reply: String?) {
        replyClick.postValue(Triple(post.id, commentId, reply))
    }

    fun onUpClick(it: Comment) = onUpAndDownClick(it, true)

    fun openCommentsPage() {
        commentsPage.postValue(post.id to null)
    }

    private fun onUpAndDownClick(comment: Comment, isUp: Boolean) {
        // Votes are sent only when isSignedIn returns true. Otherwise the click does
        // nothing.
        if (profileRepository.isSignedIn()) {
            // true when the click adds a vote, false when it takes an existing one back
            val aim = when {
                isUp -> !comment.isUpVoted
                else -> !comment.isDownVoted
            }
            val target = comment.id
            // Adding a vote sends an up or down request; taking one back calls deleteUpOrDown for
            // either direction.
            val observable = when {
                aim -> when (isUp) {
                    true -> httpRepository.voteComment(target, VoteRequest.up())
                    false -> httpRepository.voteComment(target, VoteRequest.down())
                }
                else -> httpRepository.deleteUpOrDown(target)
            }
            // loading is set before the request starts and cleared in finally after success or
            // failure.
            loading.postValue(true)
            ioScope.launch {
                try {
                    observable.blockingAwait()
                    withContext(Dispatchers.Main) {
                        when (isUp) {
                            true -> {
                                comment.isUpVoted = aim
                                // coerceAtLeast keeps the count at zero or above; a count of 0
                                // with aim false gives -1, which becomes 0.
                                comment.upVoteCount = (comment.upVoteCount + when (aim) {
                                    true -> 1
                                    else -> -1
                                }).coerceAtLeast(0)
                            }
                            else -> {
                                comment.isDownVoted = aim
                                comment.downVoteCount = (comment.downVoteCount + when (aim) {
                                    true -> 1
                                    else -> -1
                                }).coerceAtLeast(0)
                            }
                        }
                        val index = list.indexOf(comment)
                        if (index >= 0) {
                            // The payload tells the adapter which direction changed:
                            // refreshPayload for up, selectionPayload for down.
                            adapter?.notifyItemChanged(index, when (isUp) {
                                true -> HotCommentsAdapter.refreshPayload
                                false -> HotCommentsAdapter.selectionPayload
                            })
                        }
                    }
                } catch (e: Exception) {
                    // On failure the comment's flags and counts stay as they were, and only
                    // toastLoli is signalled.
                    toastLoli.postValue(true)
                } finally {
                    loading.postValue(false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "HotCommentsViewModel"

        /**
         * modelClass is not checked. The view model comes from the injected builder with this post
         * set, and the unchecked cast returns whatever that builder produces.
         */
        fun createFactory(post: Post): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val builder = AppComponent.get().hotCommentsBuilder()
                builder.withPost(post)
                @Suppress("UNCHECKED_CAST")
                return builder.build().getViewModel() as T
            }
        }
    }
}
