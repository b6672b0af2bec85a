/*
 * Backs a topic detail screen. It loads the topic comment, then pages its top-level replies into
 * srcList, and flattens them into adapterList, which a RecyclerView adapter reads by position.
 * Each comment's sub-replies can be collapsed, expanded, or loaded in further pages of
 * SUB_REPLY_PAGE_SIZE, tracked by three id sets. Network calls block inside ioScope and their
 * results are applied on the main thread. After any change to srcList, to children or to the sets,
 * onSrcListChanged must run so the adapter sees it.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.VoteRequest
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.ui.comment.list.dialog.CommentDialogs
import com.renmerel.activitys.core.ui.lab.topic.detail.PositionedComment.ItemPosition
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

class TopicDetailViewModel(
    private val post: Post,
    val topicId: Long,
    private val profileRepository: UserRepository,
    private val httpRepository: ApiRepository
) : BaseViewModel() {

    companion object {
        /**
         * Request code sent with navigation in onReplyClick and checked in onActivityResult.
         */
        const val REPLY = 8

        /**
         * Values held only by status; they are never compared with REPLY.
         */
        private const val STATE_IDLE = 8
        private const val STATE_LOAD_MORE = 9

        /**
         * Page size for sub-reply requests, and also the threshold: a parent with at least this
         * many children that is not in subReplyLoaded may still have more.
         */
        private const val SUB_REPLY_PAGE_SIZE = 20

        fun factoryFor(post: Post, topicId: Long): ViewModelProvider.Factory {
            return TopicDetailViewModelFactory(topicId, post)
        }

        private class TopicDetailViewModelFactory(
            private val topicId: Long,
            private val post: Post
        ) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored; the component's viewModel is cast to T, hence the
                // suppressed unchecked cast.
                return AppComponent.get().topicDetailBuilder()
                    .run {
                        setTopicId(topicId)
                        setPost(post)
                        build()
                    }
                    .viewModel as T
            }
        }
    }

    /**
     * Used only to refresh a single row after a vote; every other change goes through
     * notifyDataSetChanged.
     */
    var adapter: RecyclerView.Adapter<*>? = null

    /**
     * Start index of the next top-level page; -1 means the last page has arrived, which stops
     * nextPage and adds the hint row.
     */
    var offset: Long = 0
    /**
     * Net count of top-level replies added by this screen minus those deleted.
     */
    var resultReplyChanged = 0
    /**
     * Stays null unless the topic comment itself was voted on here.
     */
    var resultIsUpVoted: Boolean? = null
    /**
     * Starts as an empty Comment; getAdapterItem only triggers paging once the loaded topic has a
     * positive id.
     */
    var topic: Comment = Comment()
    /**
     * Top-level comments, each holding its sub-replies in children.
     */
    val srcList = ArrayList<Comment>()
    /**
     * Flattened rows for the adapter, rebuilt from scratch on every onSrcListChanged.
     */
    private val adapterList = ArrayList<Comment>()

    val notifyDataSetChanged = MutableLiveData<Boolean>()

    /**
     * [post], [comment], [menuResId]
     */
    val optionDialog = MutableLiveData<Triple<Post, Comment, Int>>()
    val limit: Long = 20

    /**
     * Guards nextPage so that only one page request runs at a time.
     */
    private val status = AtomicInteger(STATE_IDLE)

    /**
     * Ids of top-level comments whose sub-replies are all shown.
     */
    private val expandIds = HashSet<Long>()
    /**
     * Ids whose sub-reply paging returned no next link, so no expand-more row is offered.
     */
    private val subReplyLoaded = HashSet<Long>()
    /**
     * Ids with a sub-reply request in flight, shown as BOTTOM_LOADING.
     */
    private val subReplyLoading = HashSet<Long>()

    init {
        // Until the topic and first page arrive, the adapter shows only this placeholder.
        adapterList.add(TopicDetailAdapter.placeholders.moreItem)
        ioScope.launch {
            try {
                // If this fails, the catch shows a toast and the first page is never requested.
                topic = httpRepository
                    .getTopicComment(post.id, topicId)
                    .blockingGet()
                withContext(Dispatchers.Main) {
                    // Paging starts only after topic is set, so the rebuild can place it second.
                    nextPage()
                }
            } catch (e: Exception) {
                toastLoli.postValue(true)
            }
        }
    }

    /**
     * Places a newly sent comment without reloading. A parent equal to topicId makes it top-level,
     * at the front. If the parent is a top-level comment, the new comment goes first in its
     * children. If the parent is one of the children, it goes right after that child. With no
     * match the comment is not added.
     */
    private fun appendChild(comment: Comment) {
        if (comment.parent == topicId) {
            srcList.add(0, comment) // top level comment
        } else for (c in srcList) { // sub comment
            if (comment.parent == c.id) {
                val children = c.children ?: ArrayList<Comment>(1)
                children.add(0, comment)
                c.children = children
                return
            }
            val children = c.children ?: continue
            children.indexOfFirst { it.id == comment.parent }
                .takeIf { it >= 0 }
                ?.let { children.add(it + 1, comment) }
        }
    }

    /**
     * Returns null when no top-level comment holds this id, in which case expandChildren does
     * nothing.
     */
    private fun findSubReplyParent(subReply: PositionedComment): Comment? {
        return srcList.firstOrNull { c ->
            c.children?.any { it.id == subReply.id } == true
        }
    }

    private fun loadChildren(parentComment: Comment) {
        ioScope.launch {
            // Continues from the children already held: with 20 shown, it asks for 20 more
            // starting at offset 20.
            val offset = parentComment.children?.size ?: 0
            try {
                val paged = httpRepository
                    .loadCommentReplies(parentComment.id, SUB_REPLY_PAGE_SIZE, offset)
                    .blockingGet()
                mainScope.launch {
                    paged.objects?.let {
                        parentComment.children?.addAll(it)
                    }
                    // A null or blank next link ends paging for this parent.
                    if (paged.meta?.next.isNullOrBlank()) {
                        subReplyLoaded.add(parentComment.id)
                    }
                }
            } catch (e: Exception) {
                toastLoli.postValue(true)
            } finally {
                // Runs on success and failure alike, so the loading row always turns back into a
                // normal one.
                mainScope.launch {
                    subReplyLoading.remove(parentComment.id)
                    onSrcListChanged()
                }
            }
        }
    }

    /**
     * Row order: title, topic, empty placeholder. Then either the input placeholder when there are
     * no comments, or each comment followed by its children, each tagged with an ItemPosition.
     */
    private fun onSrcListChanged() {
        adapterList.clear()
        adapterList.add(TopicDetailAdapter.placeholders.titleItem)
        adapterList.add(topic)
        adapterList.add(TopicDetailAdapter.placeholders.emptyItem)
        when {
            srcList.isEmpty() -> {
                adapterList.add(TopicDetailAdapter.placeholders.inputItem)
            }
            else -> {
                srcList.forEach { src ->
                    adapterList.add(src)
                    if (src.children.isNullOrEmpty()) {
                        return@forEach
                    }
                    val children = src.children!!
                    when {
                        // A lone child is always shown as SINGLE, whether or not it is expanded.
                        children.size == 1 -> {
                            adapterList.add(children[0]
                                .let { PositionedComment.fromComment(it) }
                                .also { it.position = ItemPosition.SINGLE }
                            )
                        }
                        // Example: 20 children, not yet fully loaded, give TOP, 18 MIDDLE, then
                        // BOTTOM_WITH_EXPAND, or BOTTOM_LOADING while a request runs. Three
                        // children give TOP, MIDDLE, BOTTOM.
                        expandIds.contains(src.id) -> {
                            children.forEachIndexed { i, item ->
                                adapterList.add(PositionedComment.fromComment(item).also {
                                    it.position = when {
                                        i == 0 -> ItemPosition.TOP
                                        i == children.size - 1 -> {
                                            when {
                                                children.size >= SUB_REPLY_PAGE_SIZE && !subReplyLoaded.contains(
                                                    src.id
                                                ) -> {
                                                    if (subReplyLoading.contains(src.id)) {
                                                        ItemPosition.BOTTOM_LOADING
                                                    } else {
                                                        ItemPosition.BOTTOM_WITH_EXPAND
                                                    }
                                                }
                                                else -> ItemPosition.BOTTOM
                                            }
                                        }
                                        else -> ItemPosition.MIDDLE
                                    }
                                })
                            }
                        }
                        else -> {
                            // Collapsed children are still added, but only the first is visible
                            // with an expand marker; the rest are tagged HIDDEN.
                            children.forEachIndexed { i, item ->
                                adapterList.add(PositionedComment.fromComment(item).also {
                                    it.position = if (i == 0) {
                                        ItemPosition.SINGLE_WITH_EXPAND
                                    } else {
                                        ItemPosition.HIDDEN
                                    }
                                })
                            }
                        }
                    }
                }
                // The hint row only appears after the final top-level page.
                if (this.offset < 0) {
                    adapterList.add(TopicDetailAdapter.placeholders.hintItem)
                }
            }
        }
        // setValue, so this must run on the main thread.
        notifyDataSetChanged.value = true
    }

    /**
     * [top] is a sub-reply, so its parent/top-comment has to be found first, which is what
     * [findSubReplyParent] does. The first call expands the sub-replies of that comment, later
     * calls load more sub-replies while there may be more of them.
     *
     * In this list:
     * [Comment]
     * `  -> [PositionedComment]`
     * `  -> [PositionedComment]`
     * `  -> [PositionedComment] ...`
     */
    fun expandChildren(top: PositionedComment) {
        findSubReplyParent(top)?.let {
            when {
                // not expanded yet.
                !expandIds.contains(it.id) -> {
                    expandIds.add(it.id)
                }
                (it.children?.size ?: 0) >= SUB_REPLY_PAGE_SIZE
                        && !subReplyLoaded.contains(it.id) -> {
                    // Marked before the request starts so the rebuild below already shows the
                    // loading row.
                    subReplyLoading.add(it.id)
                    loadChildren(it)
                }
            }
            // Rebuilds even when neither branch applied, for example when everything is already
            // loaded.
            onSrcListChanged()
        }
    }

    /**
     * Reading a row within 5 of the end prefetches the next page: with 30 rows, position 25
     * triggers nextPage.
     */
    fun getAdapterItem(position: Int): Comment {
        return adapterList[position].also {
            // prepare for next page
            if (adapterList.size - position <= 5
                && topic.id > 0L
            ) {
                nextPage()
            }
        }
    }

    fun getAdapterItemSize(): Int {
        return adapterList.size
    }

    fun nextPage() {
        when {
            // The compare-and-set runs first, so a second caller is turned away while a request is
            // in flight; finally resets status.
            status.compareAndSet(STATE_IDLE, STATE_LOAD_MORE) && offset >= 0 -> {
                ioScope.launch {
                    try {
                        val pagedList = httpRepository
                            .loadTopicComments(topicId, limit, offset)
                            .blockingGet()
                        withContext(Dispatchers.Main) {
                            // A null objects list leaves the lists, offset and rows unchanged.
                            pagedList.objects?.also { objects ->
                                srcList.addAll(objects)
                                offset += objects.size
                                // A short page, for example 12 against a limit of 20, marks paging
                                // as finished.
                                if (objects.size < limit) offset = -1
                                // Comments with zero or one child count as expanded from the
                                // start.
                                objects.forEach {
                                    if ((it.children?.size ?: 0) <= 1) {
                                        expandIds.add(it.id)
                                    }
                                }
                                onSrcListChanged()
                            }
                        }
                    } catch (e: Exception) {
                        toastLoli.postValue(true)
                    } finally {
                        status.set(STATE_IDLE)
                    }
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        when {
            // Returns false so the caller can handle other request codes; REPLY returns true even
            // when no comment came back.
            requestCode != REPLY -> return false
            else -> {
                SendTopicActivity.getResultTopic(resultCode, intent)
                    ?.also {
                        appendChild(it)
                        onSrcListChanged()
                        // Only top-level replies count toward resultReplyChanged.
                        if (it.parent == topicId) {
                            resultReplyChanged++
                        }
                    }
                return true
            }
        }
    }

    /**
     * It's like [onReplyClick], but it always to reply topic/first comment.
     */
    fun onBottomReplyClick() {
        // Targets the topic itself, with image upload allowed.
        onReplyClick(topic.id, topic.authorName, false)
    }

    /**
     * Does nothing when signed out. Otherwise it toggles the vote: it up-votes when not voted and
     * removes the vote when voted, then updates the flag and count locally once the call
     * completes.
     */
    fun onFavoriteClick(topic: Comment) {
        if (profileRepository.isSignedIn()) {
            val isUpVoted = !topic.isUpVoted
            val completable = if (isUpVoted) {
                httpRepository.voteComment(topic.id, VoteRequest.up())
            } else {
                httpRepository.deleteUpOrDown(topic.id)
            }
            transparentLoading.value = true
            ioScope.launch {
                try {
                    completable.blockingAwait()
                    withContext(Dispatchers.Main) {
                        topic.isUpVoted = isUpVoted
                        topic.upVoteCount = when {
                            isUpVoted -> topic.upVoteCount + 1
                            else -> maxOf(topic.upVoteCount - 1, 0)
                        }
                        // The row is found by Comment equality and rebound with a partial payload;
                        // if it is absent, nothing is refreshed.
                        adapterList.indexOf(topic)
                            .takeIf { it >= 0 }
                            ?.also {
                                adapter?.notifyItemChanged(
                                    it, TopicDetailAdapter.placeholders.collapsePayload
                                )
                            }
                        if (topic.id == topicId) {
                            resultIsUpVoted = isUpVoted
                        }
                    }
                } catch (e: Exception) {
                    toastLoli.postValue(true)
                } finally {
                    // postValue, because this finally block runs on the io scope.
                    transparentLoading.postValue(false)
                }
            }
        }
    }

    fun onImageClick(uri: String) {
        // Opens the gallery route with a single-image list.
        val postcard = ARouter.getInstance().build("/app/gallery")
            .withStringArrayList("GALLERY_IMAGES", arrayListOf(uri))
        navigation.value = Pair(postcard, null)
    }

    fun onOptionClick(
        topic: Comment,
        menuResId: Int = 0
    ) {
        // menuResId is OR-ed with FLAG_DEFAULT, so the default of 0 yields FLAG_DEFAULT alone.
        optionDialog.value = Triple(post, topic, menuResId or CommentDialogs.FLAG_DEFAULT)
    }

    /**
     * Enable replying specified topic/sub-topic (first or second level of comments/replies)
     *
     * @param replyId The sub-topic (comment/reply) id which to be replied.
     * @param replyName The sub-topic (comment/reply) author's name which to be replied.
     * @param disableUploadImage If true, we will not provide upload picture function in SendTopicActivity
     */
    fun onReplyClick(replyId: Long, replyName: String?, disableUploadImage: Boolean = false) {
        // Ignored when signed out or when replyId is not positive.
        if (profileRepository.isSignedIn() && replyId > 0L) {
            val postcard = ARouter.getInstance().build("/app/send_topic")
                .withLong("id", post.id)
                .withLong("reply_id", replyId)
                .withString("reply_name", replyName)
                .withBoolean("disable_upload_image", disableUploadImage)
                .withBoolean("disable_colorful_bg", true)
            // Sent with REPLY so the result comes back through onActivityResult.
            navigation.value = Pair(postcard, REPLY)
        }
    }

    fun onTopicDelete(data: Comment) {
        // A top-level hit is removed and decrements resultReplyChanged. Otherwise the first parent
        // holding the comment loses it and the rows are rebuilt. If no match is found, it returns
        // without a rebuild.
        when (val index = srcList.indexOf(data)) {
            in 0..Int.MAX_VALUE -> {
                srcList.removeAt(index)
                resultReplyChanged--
            }
            else -> {
                srcList.forEach { c ->
                    c.children?.indexOf(data)
                        ?.takeIf { it >= 0 }
                        ?.let {
                            c.children?.removeAt(it)
                            onSrcListChanged()
                            return
                        }
                }
                return
            }
        }
        onSrcListChanged()
    }
}
