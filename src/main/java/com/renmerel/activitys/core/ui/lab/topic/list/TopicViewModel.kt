/*
 * Loads and adjusts pages of topic comments for one post, and turns user actions into navigation
 * postcards, vote requests and row updates. Each navigation is paired with a request code, and
 * onActivityResult later matches that code to fold results from the composer and the detail screen
 * back into the shared data list. Changes to that list are made in place and signalled through
 * LiveData fields from the base class, or through the adapter directly. The instance registers on
 * EventBus when it is built and unregisters in onCleared. The colour palette is read once, from
 * the theme style active at construction.
 */
package com.renmerel.activitys.core.ui.lab.topic.list

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import app.util.ColorUtils
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.di.appComponent
import com.renmerel.activitys.core.event.CommentEvent
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.VoteRequest
import com.renmerel.activitys.core.statusbar.ThemeStyle
import com.renmerel.activitys.core.ui.lab.CommentListLoader
import com.renmerel.activitys.core.ui.lab.base.BaseLabViewModel
import com.renmerel.activitys.core.ui.lab.base.PostList
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailActivity
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicActivity
import com.renmerel.android.common.model.PagedList
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicViewModel constructor(post: Post,
                                 attachments: PostList,
                                 context: Context,
                                 private val profileRepository: UserRepository,
                                 private val httpRepository: ApiRepository,
                                 private val data: List<*>,
                                 private val labRepository: CommentListLoader)
    : BaseLabViewModel(post, attachments, httpRepository, profileRepository) {

    companion object {
        /**
         * These request codes are paired with postcards in navigation and matched again in
         * onActivityResult.
         */
        private const val SEND_TOPIC = 9
        private const val OPEN_TOPIC_DETAIL = 88

        private class ViewModelFactoryImpl(private val post: Post,
                                           private val attachments: PostList,
                                           private val data: List<*>) : ViewModelProvider.Factory {

            /**
             * modelClass is ignored: the component builder always yields this view model, cast
             * unchecked to T.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AppComponent.get().topicListBuilder().also {
                    it.withPost(post)
                    it.withBase(attachments)
                    it.withList(data)
                }.build().viewModel as T
            }
        }

        fun createFactory(post: Post, attachments: PostList, data: List<*>): ViewModelProvider.Factory {
            return ViewModelFactoryImpl(post, attachments, data)
        }
    }

    /**
     * This stays null until the fragment creates its adapter, and calls through it are skipped
     * until then.
     */
    var adapter: TopicListAdapter? = null
    val topicOptionDialog: MutableLiveData<Comment> = MutableLiveData()

    /**
     * This holds the theme palette, filled once in init and read by doNextPage.
     */
    private val colors = ArrayList<Int>()

    init {
        EventBus.getDefault().register(this)
        val resources = context.resources
        val labTopicBg = when (context.appComponent().themeManager().style) {
            ThemeStyle.DARK -> R.array.labTopicBgDark
            ThemeStyle.LIGHT -> R.array.labTopicBg
        }
        val array = resources.obtainTypedArray(labTopicBg)

        colors.clear()
        for (i in 0 until array.length()) {
            // The second argument is the value used when an entry cannot be read as a colour.
            colors.add(array.getColor(i, 0xffff0000.toInt()))
        }
        // The TypedArray is recycled only after every colour has been copied out, because it must
        // not be read once recycled.
        array.recycle()
    }

    private fun doNextPage(offset: Int): PagedList<Comment> {
        // This load blocks and runs on whatever thread subscribes to the Single returned by
        // nextPage.
        val postList = labRepository.loadComments(post.id, offset, getOrderBy())

        // Topics whose colour is not in the current theme's palette get a random palette colour
        postList.objects?.forEach {
            // For example, with palette [A, B], a comment coloured C gets A or B at random, while
            // a comment coloured A keeps it; an empty palette makes random() throw for any
            // comment.
            if (!colors.contains(ColorUtils.parseColor(it.color))) {
                it.color = ColorUtils.toHexString(colors.random())
            }
        }

        postList.objects.forEach {
            // Null content stays null; other content loses its leading and trailing whitespace.
            it.content = it.content?.trim()
        }

        return postList
    }

    override fun nextPage(offset: Int): Single<PagedList<Comment>> {
        // fromCallable defers the load until subscription, and any exception from it is delivered
        // as onError.
        return Single.fromCallable { doNextPage(offset) }
    }


    override fun openSendTopicPage() {
        val postcard = ARouter.getInstance().build("/app/send_topic")
                .withLong("id", post.id)
        // Pairing with SEND_TOPIC routes the composer's result back through onActivityResult.
        navigation.setValue(postcard to SEND_TOPIC)
    }


    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun onReplyClick(topic: Comment) {
        // A topic with no replies opens the composer directly as a reply, while one with replies
        // opens its detail page. The composer path returns silently when isSignedIn is
        // false.
        if (topic.commentCount <= 0) {
            if (!profileRepository.isSignedIn()) {
                return
            }

            val postcard = ARouter.getInstance().build("/app/send_topic")
                    .withLong("id", post.id)
                    .withLong("reply_id", topic.id)
                    .withString("reply_name",
                            topic.authorName)

                    .withBoolean("disable_colorful_bg",
                            true)

            navigation.setValue(postcard to SEND_TOPIC)
            return
        }

        openTopicDetail(topic)
    }

    fun onReply(reply: Comment) {
        // A reply with parent <= 0 matches nothing. For example, parent 42 with data [x,
        // Comment(id 42)] gives index 1, so that comment's count rises by one.
        val index = data.indexOfFirst {
            reply.parent > 0
                    && it is Comment
                    && it.id == reply.parent
        }

        if (index >= 0) {
            (data[index] as? Comment)?.let {
                it.commentCount++
            }

            // The data index is used directly as the adapter position.
            notifyItemChanged.setValue(index to TopicListAdapter.getEmptyPayload())
        }
    }

    fun onFavoriteClick(topic: Comment) {
        // Votes from users who are not signed in are dropped without feedback.
        if (!profileRepository.isSignedIn()) {
            return
        }

        transparentLoading.setValue(true)
        // The target state is fixed before the request, and the local counts change only after the
        // server call succeeds.
        val isUp = !topic.isUpVoted
        ioScope.launch {
            try {
                val resp = when (isUp) {
                    true -> {
                        httpRepository.voteComment(topic.id,
                                VoteRequest.up())
                    }

                    else -> {
                        httpRepository.deleteUpOrDown(topic.id)
                    }
                }

                // This blocks the IO coroutine until the request finishes, and a failure is
                // rethrown here into the catch.
                resp.blockingAwait()
                // setValue must run on the main thread, so the local update switches dispatchers
                // here.
                withContext(Dispatchers.Main) {
                    topic.isUpVoted = isUp
                    // For example, a count of 5 becomes 6 on an up vote and 4 on a removal.
                    topic.upVoteCount += if (isUp) 1 else -1
                    // indexOf returns -1 if the topic has left the list, and then only row 0 is
                    // refreshed.
                    val commentIndex = data.indexOf(topic)

                    if (commentIndex >= 0) {
                        notifyItemChanged.setValue(commentIndex to PayloadUpChanged())
                    }

                    notifyItemChanged.setValue(0 to PayloadUpChanged())
                }
            } catch (e: Exception) {
                // postValue is used because the catch and finally blocks still run on the IO
                // dispatcher.
                toastLoli.postValue(true)
            } finally {
                transparentLoading.postValue(false)
            }
        }
    }


    fun onImageClick(topic: Comment) {
        // Only the first image is opened, and a topic with no images does nothing.
        val image = topic.image?.firstOrNull()
        if (image != null) {
            val postcard = ARouter.getInstance().build("/app/gallery")
                    .withStringArrayList("GALLERY_IMAGES", arrayListOf(image))

            // A null request code means no result is expected back.
            navigation.setValue(postcard to null)
        }
    }

    fun openTopicDetail(topic: Comment) {
        val postcard = ARouter.getInstance().build("/app/topicdetail")
                .withLong("topic_id", topic.id)
                .withParcelable("post", post)
        navigation.setValue(postcard to OPEN_TOPIC_DETAIL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {

        // Both known codes return true even when no result can be parsed, so the fragment never
        // passes them on to super.
        return when (requestCode) {
            SEND_TOPIC -> {
                SendTopicActivity.getResultTopic(resultCode, data)?.let {
                    if (it.parent > 0) {
                        onReply(it)
                    } else {
                        // A result with parent <= 0 is treated as a new top-level topic and
                        // inserted at the head.
                        insertDataHead.setValue(it)
                    }
                }
                true
            }

            OPEN_TOPIC_DETAIL -> {
                TopicDetailActivity.onActivityResult(resultCode, data)?.let {
                    val topicIndex = this.data.indexOfFirst { item ->
                        item is Comment && item.id == it.topicId
                    }

                    if (topicIndex >= 0) {
                        (this.data[topicIndex] as? Comment)?.let { topic ->
                            topic.commentCount += it.replyChanged
                            // The vote is touched only when the detail screen reports a known
                            // state that differs from the current one; for example, not voted with
                            // count 3 becomes voted with count 4.
                            if (it.isUpVoted != null && it.isUpVoted != topic.isUpVoted) {
                                topic.isUpVoted = it.isUpVoted == true
                                topic.upVoteCount += if (topic.isUpVoted) 1 else -1
                            }

                            // Both refreshes go straight to the adapter and are skipped while it
                            // is null.
                            this.adapter?.notifyItemChanged(topicIndex, TopicListAdapter.getEmptyPayload())
                            this.adapter?.notifyItemChanged(topicIndex, PayloadUpChanged(false))
                        }
                    }
                }
                true
            }

            else -> {
                false
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        // Events with a non-positive post id, or for another post, are ignored.
        if (event.postId <= 0) {
            return
        }

        if (post.id != event.postId) {
            return
        }

        if (event.comment != null
                && event.comment.id > 0) {

            // Only type 1 with a positive comment id removes that comment from the list.
            if (event.type == 1) {
                removeData.setValue(event.comment)
            }
        }
    }
}
