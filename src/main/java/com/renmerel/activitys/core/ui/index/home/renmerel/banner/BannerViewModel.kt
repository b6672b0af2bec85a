package com.renmerel.activitys.core.ui.index.home.renmerel.banner

import android.arch.lifecycle.o
import android.arch.lifecycle.v
import android.arch.lifecycle.w
import com.renmerel.activitys.core.advertisement.AdRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement
import app.log.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The banner repository is injected through the component graph rather than built here, so FACTORY
 * is the only supported way to obtain this view model.
 */
class BannerViewModel(private val adRepo: AdRepository) : BaseViewModel() {

  companion object {

    private const val TAG = "BannerViewModel"

    val FACTORY = object : w.b {

      override fun <T : v> a(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AppComponent.instance().graph().bannerViewModelProvider()
            .get() as T
      }
    }

  }

  val advertisement: o<List<Advertisement>> = o()

  fun launchFocusAd(): Job = getIoScope().launch {
    // A failed ad request is only logged. Observers keep whatever list they last received, and the
    // banner shows no ad pages.
    runCatching {
      advertisement.a(adRepo.getAdvertisements(position = AdPosition.FOCUS)
          .c())
    }.onFailure { Logger.error(TAG, it) }
  }

}
