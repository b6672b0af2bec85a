/*
 * Holds the state behind a share page, which the UI reads through its LiveData fields. Each on*
 * channel method does three things in order: it logs a click event, hands the data to the
 * ShareSender stored in handlers under that channel's key, and asks the core service whether to
 * show a reputation dialog. createCard renders a card image on ioScope and keeps its Uri. onCard
 * only works after a card has been created, and it opens that stored card for a Post.
 */
package com.renmerel.activitys.core.ui.share.common

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.net.Uri
import android.os.Bundle
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.Column
import com.renmerel.activitys.core.model.Comment
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.Vote
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.service.IKtCoreService
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer
import com.renmerel.activitys.core.ui.share.common.handler.ShareChannels
import com.renmerel.activitys.core.ui.share.common.handler.ShareSender
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareViewModel(
    private val shareCardRepository: ShareCardRenderer,
    val postCount: Long,
    val latestPost: Post?
) : BaseViewModel() {
    val closeActivity: MutableLiveData<Boolean> = MutableLiveData()
    val shareToQzone: MutableLiveData<Bundle> = MutableLiveData()
    val shareWeiboMessage = MutableLiveData<WeiboMultiMessage>()
    val onCardCreated = MutableLiveData<Uri>()
    /**
     * Keyed by ShareChannels constants. If a channel has no entry, its on* method only logs the
     * event and runs the reputation check.
     */
    val handlers = hashMapOf<String, ShareSender>()
    val openShareCardPage = MutableLiveData<Pair<Uri, Post>>()
    /**
     * Written only after a successful render in createCard and kept for later calls. onCard reads
     * it, so it stays null until a card exists.
     */
    private var cardUri: Uri? = null
    /**
     * Resolved through ARouter on first use, which is the first reputation check.
     */
    private val service by lazy { ARouter.getInstance().navigation(IKtCoreService::class.java) }

    // Made public so the share handlers can launch work on this scope.
    public override val ioScope: CoroutineScope
        get() = super.ioScope

    /**
     * A Post sends (1, id, null). A Column maps type 1 to 3 and any other type to 2, so a column
     * of type 0 sends (1, 2, id, null). Any other data, such as a String, sends nothing.
     */
    private fun shouldShowReputationDialog(data: Any?) {
        when (data) {
            is Post -> service.shouldShowReputationDialog(1, data.id, null)
            is Column -> service.shouldShowReputationDialog(
                1,
                if (data.type == 1) 3 else 2,
                data.id,
                null
            )
        }
    }

    /**
     * Extras are added only for posts of type "feature". A "topic" post adds extra under "comment"
     * if it is a Comment, and a "vote" post adds it under "vote" if it is a Vote. Non-Post data
     * does nothing and shows no toast.
     */
    fun createCard(data: Any?, extra: Any?) {
        ioScope.launch {
            try {
                val post = data as? Post
                post?.let {
                    val extras = hashMapOf<String, Any>()
                    if (post.type == "feature") {
                        if (post.featureType == "topic") {
                            val topicComment = extra as? Comment
                            topicComment?.let { extras["comment"] =it }
                        } else if (post.featureType == "vote") {
                            val selectedVote = extra as? Vote
                            selectedVote?.let { extras["vote"] =it }
                        }
                    }
                    // blockingGet waits on the io coroutine. If rendering fails it throws, and the
                    // catch turns that into a toast. cardUri is set before observers are notified.
                    cardUri = shareCardRepository.createCardUriWithParams(post, extras).blockingGet()
                    onCardCreated.postValue(cardUri)
                }
            } catch (e: Throwable) {
                // Uses postValue because this runs off the main thread.
                toast.postValue(R.string.share_card_create_fail)
            }
        }
    }

    /**
     * This needs both an existing card and a Post. Otherwise it falls through to the "not exist"
     * toast. Assigning .value means it must be called on the main thread.
     */
    fun onCard(data: Any?) {
        cardUri?.let { uri ->
            if (data is Post) {
                openShareCardPage.value = Pair(uri, data)
                // Returning here skips the toast below.
                return
            }
        }
        toast.value = R.string.share_card_not_exist
    }

    fun onMoment(data: Any?) {
        AnalyticsHelper.logEventWithLabel("SharePage_List","ClickShareLinkButton", "WechatPYQ")
        handlers[ShareChannels.moment]?.send(data)
        shouldShowReputationDialog(data)
    }

    fun onWechat(data: Any?) {
        AnalyticsHelper.logEventWithLabel("SharePage_List","ClickShareLinkButton", "WeChatFriend")
        handlers[ShareChannels.wechat]?.send(data)
        shouldShowReputationDialog(data)
    }

    fun onWeibo(data: Any?) {
        AnalyticsHelper.logEventWithLabel("SharePage_List","ClickShareLinkButton", "Weibo")
        handlers[ShareChannels.weibo]?.send(data)
        shouldShowReputationDialog(data)
    }

    fun onQQMoment(data: Any?) {
        AnalyticsHelper.logEventWithLabel("SharePage_List","ClickShareLinkButton", "QQZone")
        handlers[ShareChannels.qqMoment]?.send(data)
        shouldShowReputationDialog(data)
    }

    fun onMore(data: Any?) {
        AnalyticsHelper.logEventWithLabel("SharePage_List","ClickShareLinkButton", "More")
        handlers[ShareChannels.more]?.send(data)
        shouldShowReputationDialog(data)
    }

    companion object {
        /**
         * The factory builds the view model with the card renderer from AppComponent plus the
         * given count and post, then casts it to T.
         */
        fun createFactory(
            postCount: Long,
            latestPost: Post?
        ): ViewModelProvider.Factory = ViewModelFactory(postCount, latestPost)

        private class ViewModelFactory(
            private val postCount: Long,
            private val latestPost: Post?
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ShareViewModel(
                    AppComponent.get().shareCardRenderer(),
                    postCount,
                    latestPost
                ) as T
            }
        }
    }
}
