package com.renmerel.activitys.core.ui.launch

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.content.SharedPreferences
import android.support.v4.app.Fragment
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.advertisement.AdRepository
import com.renmerel.activitys.core.di.Injector
import com.renmerel.activitys.core.mvvm.BaseViewModel
import com.renmerel.activitys.core.repository.advertisement.model.AdPlatform
import com.renmerel.activitys.core.repository.advertisement.model.AdPosition
import com.renmerel.activitys.core.repository.advertisement.model.AdSource
import com.renmerel.activitys.core.ui.launch.advertisement.AdvertisementFragment
import com.renmerel.activitys.core.ui.launch.welcome.WelcomeFragment
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class LaunchViewModel(
    private val appSp: SharedPreferences,
    private val backgroundJob: AppInitTask,
    private val adRepo: AdRepository,
    private val requestManager: RequestManager,
    private val profileRepository: UserRepository
) : BaseViewModel() {

    val openIndex = MutableLiveData<Any>()

    // 状态
    val action: LiveData<Fragment> = ActionLiveData(this)

    companion object {
        private const val TAG = "LaunchViewModel"

        // Builds the view model through the launch component so the given request manager is
        // injected.
        fun create(requestManager: RequestManager): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val builder = Injector.appComponent().launchBuilder()
                    builder.setRequestManager(requestManager)
                    @Suppress("UNCHECKED_CAST")
                    return builder.build().getViewModel() as T
                }
            }
        }
    }

    class ActionLiveData(private val model: LaunchViewModel) : LiveData<Fragment>() {

        private var started = false

        /**
         * Runs the first time the LiveData gains an active observer; later activations are
         * ignored, so the background job and profile sync are started only once.
         */
        override fun onActive() {
            if (started) return
            started = true
            model.launchBackgroundJob()
            model.repeatingSyncProfile()

            // 读取 SharedPreference 中存储的数据
            model.ioScope.launch {
                // 已经设置过
                if (model.appSp.getBoolean("OPENED_V4", false)) {
                    val decided = AtomicBoolean(false)
                    val job = launch {
                        delay(3_000)
                        // 延迟 3 秒跳转到主页
                        if (decided.compareAndSet(false, true)) model.openIndex.postValue(null)
                    }
                    // 获取开屏广告
                    val ad = kotlin.runCatching {
                        // Any failure while fetching the list or downloading the first splash
                        // image is turned into null by runCatching, so the flow falls back to the
                        // home page instead of crashing.
                        model.adRepo.getAdvertisement(AdPlatform.ANDROID, AdSource.RENMEREL, AdPosition.SPLASH).blockingGet()?.firstOrNull()?.also {
                            // 下载图片
                            model.requestManager.load(it.getSplashImage()).submit().get()
                        }
                    }.getOrNull()

                    // If the ad lookup finishes within 3 seconds, the timer is cancelled here so
                    // the home page is not opened twice; if the timer already fired, nothing
                    // further is posted.
                    job.cancel()
                    if (!decided.compareAndSet(false, true)) return@launch

                    if (ad == null) {
                        // 没有找到广告
                        delay(1_000)
                        model.openIndex.postValue(null)
                    } else {
                        // 需要展示广告
                        postValue(AdvertisementFragment.newInstance(ad))
                    }
                } else {
                    // First launch: the "OPENED_V4" flag is unset, so the welcome page is shown
                    // after half a second.
                    delay(500)
                    // 打开引导页
                    postValue(WelcomeFragment())
                }
            }
        }
    }

    private fun launchBackgroundJob() = GlobalScope.launch { backgroundJob.run() }

    private fun repeatingSyncProfile() = GlobalScope.launch {
        // Retries the profile sync every 3 seconds until one call succeeds; the loop has no
        // retry limit and does not stop with the view model.
        while (true) {
            try {
                profileRepository.syncProfile()
                break
            } catch (e: Exception) {
                delay(3000)
            }
        }
    }
}
