/*
 * Backs one notification list page. It pages notifications for a single action through
 * ApiRepository, turns item taps into navigation LiveData (a comments Postcard or a post id), and
 * toggles push for voted comments. Two channel flags are read from UserRepository at construction
 * and re-read when the matching EventBus event arrives, so the instance registers in init and must
 * unregister in onCleared. Instances come from the DI component in factory, which injects the
 * action string.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.renmerel.activitys.core.StringRes
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.ActivityItem
import com.renmerel.activitys.core.model.NotificationPush
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.ui.comment.list.sort.CommentKey
import com.renmerel.activitys.core.profile.event.ReplyChannelChangedEvent
import com.renmerel.activitys.core.profile.event.VotedChannelChangedEvent
import com.renmerel.android.common.model.PagedList
import io.reactivex.Single
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A null action is passed through unchanged to myNotification for every page.
 */
class NotiListViewModel(
    private val action: String? = null,
    private val profileRepository: UserRepository,
    private val httpRepository: ApiRepository
) : BaseViewModel() {

    val replyChannelOpened = MutableLiveData<Boolean>()
    /**
     * onPushBtnClick calls the server only when this is exactly true, so null counts as closed.
     */
    val votedChannelOpened = MutableLiveData<Boolean>()
    val toastNetwork = MutableLiveData<Unit>()
    val nickName = MutableLiveData<String>()
    val openPost = MutableLiveData<Long>()
    val openComment = MutableLiveData<Postcard>()
    val openPushSetting = MutableLiveData<Unit>()
    /**
     * Carries the item and its new push state so the view can update that row after a toggle.
     */
    val pushChanged = MutableLiveData<Pair<ActivityItem, Boolean>>()

    /**
     * Pairs with unregister in onCleared; without it the default EventBus keeps a reference to the
     * cleared ViewModel.
     */
    init {
        replyChannelOpened.value = profileRepository.checkPrivacyPolicy()
        votedChannelOpened.value = profileRepository.hasThirdPartyBinding()
        val profile = profileRepository.profile
        nickName.value = profile?.nickname
        EventBus.getDefault().register(this)
    }

    fun getLocalProfile() = profileRepository.profile

    /**
     * Requests pages of 25 notifications filtered by this instance's action; the third argument is
     * always null.
     */
    fun nextPage(page: Int): Single<PagedList<ActivityItem>> =
        httpRepository.myNotification(page, 25, null, action)

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun onCommentClick(entity: ActivityItem) {
        // The Postcard is emitted, not navigated, so the view decides when to call navigation on
        // it.
        val card = ARouter.getInstance().build("/app/comments")
        card.withLong("id", entity.postId)
            .withBoolean("open_post", true)
        val profile = profileRepository.profile
        // Picks the comment pinned at the top. For a vote, the author is the local profile and the
        // time is the notification's createdAt. For a reply, the replying comment's own author and
        // time are used. Other actions get no top extra.
        val top = when (entity.action) {
            "comment_voted" -> {
                CommentKey(
                    entity.commentId,
                    profile?.avatarLink,
                    profile?.nickname,
                    entity.createdAt
                )
            }
            "comment_replied" -> CommentKey(
                entity.commentId,
                entity.commentAuthorAvatar,
                entity.commentAuthorNickname,
                entity.commentCreatedAt
            )
            else -> null
        }
        if (top != null) {
            card.withParcelable("top", top)
        }
        openComment.value = card
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReplyChannelChangedEvent) {
        replyChannelOpened.value = profileRepository.checkPrivacyPolicy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VotedChannelChangedEvent) {
        votedChannelOpened.value = profileRepository.hasThirdPartyBinding()
    }

    fun onPostClick(postId: Long) {
        openPost.value = postId
    }

    fun onPushBtnClick(entity: ActivityItem) {
        if (entity.action == "comment_voted") {
            // A null value also lands here, sending the user to push settings with a hint toast.
            if (votedChannelOpened.value != true) {
                openPushSetting.value = Unit
                toast.value = StringRes.open_global_push
            } else {
                loading.value = true
                // Captured before the request so the state sent and the state reported back are
                // both the inverse of the value at click time.
                val oldPushState = entity.isDeviceNotify
                ioScope.launch {
                    val push = httpRepository
                        .updateCommentPush(
                            entity.postId,
                            entity.commentId,
                            NotificationPush(!oldPushState)
                        )
                        .blockingGet()
                    // Skips every UI update, including clearing loading, once the scope is
                    // cancelled.
                    if (isActive) {
                        loading.postValue(false)
                        // A non-null result posts toastNetwork. Only a null result publishes the
                        // flipped state, e.g. isDeviceNotify false emits (entity, true).
                        if (push != null) {
                            toastNetwork.postValue(Unit)
                        } else {
                            pushChanged.postValue(entity to !oldPushState)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * modelClass is ignored: whatever the injected builder returns is cast to T, so this
         * factory suits only NotiListViewModel.
         */
        fun factory(action: String?): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val injector = AppComponent.get().notiListBuilder()
                injector.setAction(action)
                val notiListVM = injector.build().viewModel
                @Suppress("UNCHECKED_CAST")
                return notiListVM as T
            }
        }
    }
}
