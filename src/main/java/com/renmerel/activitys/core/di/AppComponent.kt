package com.renmerel.activitys.core.di

import android.content.Context
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.cache2.Cache
import com.renmerel.activitys.core.eventbus.EventBus
import com.renmerel.activitys.core.helper.UmengMgr
import com.renmerel.activitys.core.history.BrowsingHistoryTracker
import com.renmerel.activitys.core.reputation.OptionRecordDao
import com.renmerel.activitys.core.settings.SettingsStore
import com.renmerel.activitys.core.statusbar.ThemeManager
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelViewModelOwner
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.BannerViewModelProvider
import com.renmerel.activitys.core.ui.launch.LaunchComponent

/**
 * The app's object graph, as AppComponentImpl builds it; only the members that the code in the
 * build asks for. The Application sets [component] once at start.
 */
interface AppComponent {

    fun context(): Context

    fun themeManager(): ThemeManager

    fun userRepository(): UserRepository

    fun provideRepositoryComponent(): ApiRepository

    fun settingsStore(): SettingsStore

    fun memCache(): Cache

    fun eventBus(): EventBus

    fun umengMgr(): UmengMgr

    fun launchBuilder(): LaunchComponent.Builder

    fun optionRecordDao(): OptionRecordDao

    fun browsingHistoryTracker(): BrowsingHistoryTracker

    fun renmerelBuilder(): RenmerelViewModelOwner.HasViewModelOwner

    fun bannerBuilder(): BannerViewModelProvider.BannerViewModelHolder

    companion object {
        @JvmStatic
        lateinit var component: AppComponent

        @JvmStatic
        fun get(): AppComponent = component
    }
}
