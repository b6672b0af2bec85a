/*
 * Publishes advertisements for the focus slot through LiveData, fetched on ioScope from
 * AdRepository for the Android platform and RENMEREL source. FACTORY does not construct the view
 * model; it returns the instance held by AppComponent's banner provider. Callers therefore obtain
 * it through ViewModelProviders with FACTORY. They then observe `advertisement` before calling
 * launchFocusAd.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.renmerel.activitys.core.advertisement.AdRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition
import com.renmerel.activitys.core.repository.advertisement.model.AdSource
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement
import app.log.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BannerViewModel(private val adRepo: AdRepository) : BaseViewModel() {

  companion object {

    private const val TAG = "BannerViewModel"

    val FACTORY = object : ViewModelProvider.Factory {

      // modelClass is never consulted, and the unchecked cast hands back whatever the provider
      // holds as T.
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AppComponent.get().bannerBuilder().bannerProvider
            .viewModel as T
      }
    }

  }

  val advertisement: MutableLiveData<List<Advertisement>> = MutableLiveData()

  fun launchFocusAd(): Job = ioScope.launch {
    // blockingGet waits inside the coroutine, and postValue delivers off the main thread; any
    // exception is only logged, so observers get nothing new on failure.
    runCatching {
      advertisement.postValue(adRepo.getAdvertisement(AdPlatform.ANDROID, AdSource.RENMEREL, AdPosition.FOCUS)
          .blockingGet())
    }.onFailure { Logger.error(TAG, it) }
  }

}
