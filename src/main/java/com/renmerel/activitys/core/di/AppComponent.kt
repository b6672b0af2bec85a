package com.renmerel.activitys.core.di

import android.content.Context
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.eventbus.EventBus
import com.renmerel.activitys.core.reputation.OptionRecordDao
import com.renmerel.activitys.core.settings.SettingsStore
import com.renmerel.activitys.core.statusbar.ThemeManager

/**
 * The app's object graph, as AppComponentImpl builds it; only the members that the code in the
 * build asks for. The Application sets [component] once at start.
 */
interface AppComponent {

    fun context(): Context

    fun themeManager(): ThemeManager

    fun userRepository(): UserRepository

    fun repository(): ApiRepository

    fun settingsStore(): SettingsStore

    fun optionRecordDao(): OptionRecordDao

    fun eventBus(): EventBus

    companion object {
        @JvmStatic
        lateinit var component: AppComponent

        @JvmStatic
        fun get(): AppComponent = component
    }
}
