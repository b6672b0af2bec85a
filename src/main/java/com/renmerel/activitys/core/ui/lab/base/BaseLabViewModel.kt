/*
 * Shared state for a post screen. It holds the Post and its attachments and exposes LiveData for
 * the sort order, sharing, the favourite flag and count, and list-update events that observers
 * react to. Subclasses supply comment paging through nextPage and may override openSendTopicPage
 * and onActivityResult. onFavoritedClick runs its request on ioScope and waits for it to finish,
 * then changes post and posts the new flag and count. favorited queries the server each time it
 * becomes active.
 */
package com.renmerel.activitys.core.ui.lab.base

import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.android.common.model.PagedList
import io.reactivex.Single
import kotlinx.coroutines.launch

abstract class BaseLabViewModel(
        val post: Post,
        val attachments: PostList,
        private val httpRepository: ApiRepository,
        private val profileRepository: UserRepository
) : BaseViewModel() {

    enum class ScrollPosition {
        NONE, TOP, BOTTOM
    }

    /**
     * The Boolean selects the hottest order, which getOrderBy turns into a sort key. The
     * ScrollPosition is passed along with it for observers.
     */
    val orderByHottest = MutableLiveData<Pair<Boolean, ScrollPosition>>().also {
        // 默认按热门排序
        it.setValue(Pair(true, ScrollPosition.NONE))
    }

    /**
     * For example, (false, TOP) yields "-created_at", while a null value or (true, NONE) yields
     * "-upvotes".
     */
    fun getOrderBy(): String {
        val value = orderByHottest.value

        return if (value != null && !value.first) {
            "-created_at"
        } else {
            "-upvotes"
        }
    }

    val middleBarTitle = MutableLiveData<String>()

    val share = MutableLiveData<Post>()

    open fun openSendTopicPage() {
    }

    /**
     * A page's result for a request this view model made; false when it is not one of them.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    val sendComment = MutableLiveData<Long>()

    /**
     * Emits the post itself, so observers receive everything needed to share it.
     */
    open fun share() {
        share.setValue(post)
    }

    val favorited: MutableLiveData<Boolean> = FavoritedLiveData()

    /**
     * Resets to post.favoriteCount each time it becomes active. onFavoritedClick keeps that field
     * current.
     */
    val favoriteCount = object : MutableLiveData<Long>() {
        override fun onActive() {
            super.onActive()
            setValue(post.favoriteCount)
        }
    }

    abstract fun nextPage(next: Int): Single<PagedList<Comment>>

    fun onFavoritedClick() {
        // Signed-out users are ignored without any feedback.
        if (!profileRepository.isSignedIn()) {
            return
        }

        ioScope.launch {
            try {
                // The prior flag is read once, so the request, the flag flip and the count change
                // all agree. For example, a favourited post with count 5 gets a remove request and
                // becomes false with count 4.
                val lastFavorited = post.isFavorited

                (if (lastFavorited) {
                    httpRepository.removePostFavorite(post.id)
                } else {
                    httpRepository.favoritePost(post.id, Any())
                }).blockingAwait()

                post.isFavorited = !lastFavorited
                favorited.postValue(post.isFavorited)

                post.favoriteCount =
                        if (lastFavorited) {
                            post.favoriteCount - 1
                        } else {
                            post.favoriteCount + 1
                        }

                favoriteCount.postValue(post.favoriteCount)

                // Picks the analytics label from featureType. Any type other than the two listed
                // gets the third label.
                val brand = when (post.featureType) {
                    "article" -> "Acme Theme"
                    "qa" -> "Acme Q & A"
                    else -> "Acme Vote"
                }

                AnalyticsHelper.logEventWithLabel(
                        "TalkArticlePage_Toolbar",
                        "ClickCollectButton",
                        brand
                )
            } catch (e: Exception) {
                toastLoli.postValue(true)
            }
        }
    }

    val removeEmptyPlaceHolder = MutableLiveData<Boolean>()

    val addEmptyAfterDelete = MutableLiveData<Boolean>()

    val scrollToPosition = MutableLiveData<Int>()

    val notifyItemChanged = MutableLiveData<Pair<Int, Any?>>()

    val toastSuccess = MutableLiveData<Boolean>()

    val insertDataHead = MutableLiveData<Any>()

    val removeData = MutableLiveData<Any>()

    val notifyItemInserted = MutableLiveData<Int>()

    val notifyItemRangeRemoved = MutableLiveData<Pair<Int, Int>>()

    /**
     * Declared inner so that it can reach post, httpRepository and ioScope.
     */
    inner class FavoritedLiveData : MutableLiveData<Boolean>() {

        // loads the favorited state of the post once it gets observed
        override fun onActive() {
            super.onActive()

            ioScope.launch {
                val isFavorited = try {
                    val res = httpRepository
                            .isPostFavorited(post.id)
                            .blockingGet()

                    // A missing meta counts as zero. Any positive total means favourited, and any
                    // error gives false.
                    val totalCount = res.meta?.totalCount ?: 0

                    totalCount > 0
                } catch (err: Throwable) {
                    false
                }

                postValue(isFavorited)
            }
        }
    }
}
