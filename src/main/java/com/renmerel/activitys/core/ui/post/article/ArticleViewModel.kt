/*
 * Exposes the state of an article screen as LiveData fields and turns toolbar clicks into
 * navigation values or network calls. Counts are seeded from the Post passed in. The favorite
 * state is fetched from the server at construction, and font size follows FontSizeChangedEvent
 * from EventBus. Background work runs in ioScope and publishes with postValue, while click
 * handlers use setValue on the calling thread. Instances come from ProviderFactory, which builds
 * them through AppComponent's article builder.
 */
package com.renmerel.activitys.core.ui.post.article

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.RequestManager
import com.renmerel.activitys.core.analytics.AnalyticsHelper
import com.renmerel.activitys.core.advertisement.AdRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.FontSizeChangedEvent
import com.renmerel.activitys.core.model.Post
import com.renmerel.activitys.core.model.SizeLevel
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition
import com.renmerel.activitys.core.repository.advertisement.model.AdSource
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement
import app.log.Logger
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleViewModel(
    private val adRepo: AdRepository,
    private val httpRepository: ApiRepository,
    private val profileRepository: UserRepository,
    private val requestManager: RequestManager,
    val post: Post
) : BaseViewModel() {

    /**
     * Not filled eagerly: AdvertisementLiveData starts loading an ad when it becomes active.
     */
    val advertisement: MutableLiveData<Advertisement> = AdvertisementLiveData()
    val commentCount = MutableLiveData<Long>()
    val openComment = MutableLiveData<Long>()
    val openSendComment = MutableLiveData<Long>()
    val openShare = MutableLiveData<Post>()
    val favoriteCount = MutableLiveData<Long>()
    val favorited = MutableLiveData<Boolean>()
    val clapVisibility = MutableLiveData<Boolean>()
    val fontSize = MutableLiveData<SizeLevel>()

    val pageFinished = MutableLiveData<Unit>()

    val scrollInfo = MutableLiveData<ScrollInfo>()

    inner class AdvertisementLiveData : MutableLiveData<Advertisement>() {
        // LiveData calls this each time the active observer count goes from zero to one, so the ad
        // may be fetched again after the screen returns from the background.
        override fun onActive() {
            ioScope.launch {
                try {
                    // blockingGet is acceptable here only because this runs in ioScope, off the
                    // main thread.
                    val advertisements = adRepo.getAdvertisement(AdPlatform.ANDROID, AdSource.RENMEREL, AdPosition.ARTICLE).blockingGet()

                    // Only the first returned ad is used; an empty list leaves the value unset.
                    val ad = if (advertisements.isEmpty()) {
                        null
                    } else {
                        advertisements[0]
                    }

                    if (ad != null) {
                        // Load the image before publishing the ad
                        requestManager.load(ad.getImage()).submit().get()
                        postValue(ad)
                    }
                } catch (e: Throwable) {
                    Logger.error(TAG, e)
                }
            }
        }
    }

    init {
        commentCount.value = post.commentCount.toLong()
        favoriteCount.value = post.favoriteCount
        // Subscription errors are only logged; favorited then stays null, which onFavoritedClick
        // reads as false.
        ioScope.launch {
            httpRepository.isFavorited(post.id).subscribe(Consumer {
                favorited.postValue(it)
            }, Consumer { Logger.error(TAG, it) })
        }

        // Paired with the unregister in onCleared so the bus does not keep the view model alive.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun onCommentClick() {
        AnalyticsHelper.logEvent("ArticlePage_Toolbar", "ClickCommentButton")
        openComment.value = post.id
    }

    /**
     * ASYNC delivery runs off the main thread, so postValue is required instead of setValue.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: FontSizeChangedEvent) {
        fontSize.postValue(event.fontSize)
    }

    fun onFavoritedClick() {
        AnalyticsHelper.logEvent("ArticlePage_Toolbar", "ClickCollectButton")
        // A missing userId means nobody is signed in; the user is sent to login and nothing is
        // toggled.
        if (profileRepository.userId == null) {
            ARouter.getInstance().build("/app/login").navigation()
        } else {
            ioScope.launch {
                // The request is chosen from the value at click time, for example currently
                // favorited means remove.
                val currentFavorited = favorited.value ?: false
                val resultObservable = if (currentFavorited) {
                    httpRepository.removePostFavorite(post.id)
                } else {
                    httpRepository.favoritePost(post.id, Any())
                }

                // State changes only after the server call succeeds, for example favorited true
                // with count 5 becomes false with count 4.
                resultObservable.subscribe(Action {
                    favorited.postValue(!currentFavorited)
                    // A null count is treated as 0, so the first unfavorite can produce -1.
                    val count = favoriteCount.value ?: 0L
                    favoriteCount.postValue(if (currentFavorited) {
                        count - 1L
                    } else {
                        count + 1L
                    })
                }, Consumer { Logger.error(TAG, it) })
            }
        }
    }

    fun onSendCommentClick() {
        AnalyticsHelper.logEvent("ArticlePage_Toolbar", "ClickSubmitComment")
        openSendComment.value = post.id
    }

    fun onShareClick() {
        AnalyticsHelper.logEvent("ArticlePage_Toolbar", "ClickShareButton")
        openShare.value = post
    }

    companion object {

        private const val TAG = "ArticleViewModel"

        fun create(requestManager: RequestManager, post: Post): ViewModelProvider.Factory {
            return ProviderFactory(requestManager, post)
        }

        class ProviderFactory(
            val requestManager: RequestManager,
            val post: Post
        ) : ViewModelProvider.Factory {

            /**
             * modelClass is ignored; the builder's view model is returned whatever class was asked
             * for.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val builder = AppComponent.get().articleBuilder()
                builder.withCallback(requestManager)
                builder.withPost(post)
                @Suppress("UNCHECKED_CAST")
                return builder.build()
                    .viewModel as T
            }
        }
    }
}
