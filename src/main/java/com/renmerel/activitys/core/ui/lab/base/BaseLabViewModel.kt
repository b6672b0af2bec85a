package com.renmerel.activitys.core.ui.lab.base

import android.arch.lifecycle.o
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.android.common.model.PagedList
import f.a.b0
import kotlinx.coroutines.launch

/**
 * Shared state for lab pages; subclasses supply comment paging through nextPage.
 */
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
     * first is true for hottest order; second is the scroll target to use after reordering.
     */
    val orderByHottest = o<Pair<Boolean, ScrollPosition>>().also {
        // 默认按热门排序
        it.b(Pair(true, ScrollPosition.NONE))
    }

    fun getOrderBy(): String {
        val value = orderByHottest.a()

        // Only an explicit false selects newest first; a missing value falls back to hottest. The
        // leading minus marks descending order.
        return if (value != null && !value.first) {
            "-created_at"
        } else {
            "-upvotes"
        }
    }

    val middleBarTitle = o<String>()

    val share = o<Post>()

    open fun openSendTopicPage() {
    }

    val sendComment = o<Long>()

    fun share() {
        share.b(post)
    }

    val favorited: o<Boolean> = FavoritedLiveData()

    val favoriteCount = object : o<Long>() {
        // Re-reads post.favoriteCount each time this runs, so it reflects the post field at that
        // moment.
        override fun d() {
            super.d()
            b(post.favoriteCount)
        }
    }

    /**
     * next is the page number to load.
     */
    abstract fun nextPage(next: Int): b0<PagedList<Comment>>

    fun onFavoritedClick() {
        // Returns without any request or feedback when this check fails.
        if (!profileRepository.isNotificationEnabled()) {
            return
        }

        ioScope.launch {
            try {
                // Captured before the request so the toggle and the count change both use the same
                // prior state.
                val lastFavorited = post.isFavorited

                (if (lastFavorited) {
                    httpRepository.removePostFavorite(post.id)
                } else {
                    httpRepository.favoritePost(post.id, Any())
                }).b()

                // Reached only after the request succeeds; on an exception the post is left
                // unchanged and only the toast fires.
                post.isFavorited = !lastFavorited
                favorited.a(post.isFavorited)

                // e.g. a count of 10 becomes 11 on favoriting and 9 on removing.
                post.favoriteCount =
                        if (lastFavorited) {
                            post.favoriteCount - 1
                        } else {
                            post.favoriteCount + 1
                        }

                favoriteCount.a(post.favoriteCount)

                // Any feature type other than article or qa is labelled as a vote.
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
                toastLoli.a(true)
            }
        }
    }

    val removeEmptyPlaceHolder = o<Boolean>()

    val addEmptyAfterDelete = o<Boolean>()

    val scrollToPosition = o<Int>()

    val notifyItemChanged = o<Pair<Int, Any?>>()

    val toastSuccess = o<Boolean>()

    val insertDataHead = o<Any>()

    val removeData = o<Any>()

    val notifyItemInserted = o<Int>()

    val notifyItemRangeRemoved = o<Pair<Int, Int>>()

    inner class FavoritedLiveData : o<Boolean>() {

        // loads the favorited state of the post once it gets observed
        override fun d() {
            super.d()

            ioScope.launch {
                // Any failure is reported as not favorited rather than left unset.
                val isFavorited = try {
                    val res = httpRepository
                            .isPostFavorited(post.id)
                            .blockingGet()

                    // A missing meta counts as zero favorites, so the post shows as not favorited.
                    val totalCount = res.meta?.totalCount ?: 0

                    totalCount > 0
                } catch (err: Throwable) {
                    false
                }

                a(isFavorited)
            }
        }
    }
}
