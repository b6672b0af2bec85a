/*
 * Pages through the home feed and, after a non-empty first page, fetches timeline advertisements
 * in the background. loadHomeList hands each page through unchanged and starts the ad fetch as a
 * side effect. Results reach the UI through the advertisement LiveData. Instances come from
 * factory, which returns the view model held by an AppComponent builder.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.model.CategoryPost
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.advertisement.AdRepository
import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition
import com.renmerel.activitys.core.repository.advertisement.model.AdSource
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement
import com.renmerel.activitys.core.ui.index.home.renmerel.data.CategoryDataSource
import com.renmerel.android.common.model.PagedList
import app.log.Logger
import io.reactivex.Single
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RenmerelViewModel(
    private val adRepo: AdRepository,
    private val homeListRepository: CategoryDataSource
) : BaseViewModel() {
    val advertisement = MutableLiveData<List<Advertisement>?>()
    val columnSubscribeChanged = MutableLiveData<Pair<Long, Boolean>?>()

    fun loadHomeList(page: Int): Single<PagedList<CategoryPost>> {
        // doOnSuccess leaves the emitted page unchanged. For example, page 0 with 20 objects
        // starts an ad fetch, while page 1, or page 0 with null objects (counted as 0), does not.
        return homeListRepository.loadPage(page).doOnSuccess {
            if (page == 0 && (it.objects?.size ?: 0) > 0) {
                launchTimelineAd()
            }
        }
    }

    /**
     * blockingGet waits on the IO scope, and postValue hands the result to the main thread. Any
     * failure is logged, and the advertisement value is left as it was.
     */
    private fun launchTimelineAd(): Job = ioScope.launch {
        runCatching {
            advertisement.postValue(adRepo.getAdvertisement(AdPlatform.ANDROID, AdSource.RENMEREL, AdPosition.TIMELINE).blockingGet())
        }.onFailure {
            Logger.error(TAG, it)
        }
    }

    companion object {
        private const val TAG = "RenmerelViewModel"

        /**
         * modelClass is not consulted, and the returned object is whatever the component supplies,
         * cast to the requested type.
         */
        private val FACTORY = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = AppComponent.get().renmerelBuilder().owner
                return component.viewModel as T
            }
        }

        val factory: ViewModelProvider.Factory
            get() = FACTORY
    }
}
