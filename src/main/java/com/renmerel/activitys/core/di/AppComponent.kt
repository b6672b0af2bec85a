/*
 * Declares the accessors the app calls to reach shared services (context, theme, user and API
 * repositories, cache, event bus, push, preferences), the builder types of separate screens, and a
 * static slot that holds the one implementation. Every helper in Component.kt and Injector.kt, and
 * get and getInstance here, read that slot, so it must be assigned before any of them is first
 * called. Each accessor's result comes from whatever class implements this interface; the
 * interface itself creates nothing.
 */
package com.renmerel.activitys.core.di

import android.content.Context
import com.renmerel.activitys.core.account.UserRepository
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.cache2.Cache
import com.renmerel.activitys.core.eventbus.EventBus
import com.renmerel.activitys.core.history.BrowsingHistoryTracker
import com.renmerel.activitys.core.helper.UmengMgr
import com.renmerel.activitys.core.push.PushInitializer
import com.renmerel.activitys.core.push.PushSubscriber
import com.renmerel.activitys.core.reputation.OptionRecordDao
import com.renmerel.activitys.core.search.SearchRepositoryProvider
import com.renmerel.activitys.core.settings.SettingsStore
import com.renmerel.activitys.core.storage.AppPreferences
import com.renmerel.activitys.core.statusbar.ThemeManager
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepository
import com.renmerel.activitys.core.ui.comment.list.CommentsComponent
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsComponent
import com.renmerel.activitys.core.ui.index.home.renmerel.RenmerelViewModelOwner
import com.renmerel.activitys.core.ui.index.home.renmerel.banner.BannerViewModelProvider
import com.renmerel.activitys.core.ui.index.mine.MineComponent
import com.renmerel.activitys.core.ui.profile.notificaiton.NotificationComponent
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListComponent
import com.renmerel.activitys.core.ui.index.IndexComponent
import com.renmerel.activitys.core.ui.lab.index.LabIndexComponent
import com.renmerel.activitys.core.ui.lab.topic.detail.TopicDetailComponent
import com.renmerel.activitys.core.ui.lab.topic.list.TopicListHost
import com.renmerel.activitys.core.ui.lab.topic.send.SendTopicComponent
import com.renmerel.activitys.core.ui.lab.vote.VoteComponent
import com.renmerel.activitys.core.ui.launch.LaunchComponent
import com.renmerel.activitys.core.ui.post.article.ArticleHost
import com.renmerel.activitys.core.ui.profile.phone.PhoneViewModels
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModelProvider
import com.renmerel.activitys.core.ui.share.card.ShareCardRenderer
import com.renmerel.activitys.core.ui.search.history.SearchHistoryComponent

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

    fun mineBuilder(): MineComponent.MineBuilder

    fun phoneViewModelsBuilder(): PhoneViewModels.ViewModelsProvider

    fun bannerBuilder(): BannerViewModelProvider.BannerViewModelHolder

    fun renmerelBuilder(): RenmerelViewModelOwner.HasViewModelOwner

    fun notiListBuilder(): NotiListComponent.NotiListBuilder

    fun notificationBuilder(): NotificationComponent.NotificationBuilder

    fun browsingHistoryTracker(): BrowsingHistoryTracker

    fun articleBuilder(): ArticleHost.Builder

    fun updateProfileBuilder(): UpdateProfileViewModelProvider.ProfileComponent

    fun shareCardRenderer(): ShareCardRenderer

    fun labIndexBuilder(): LabIndexComponent.LabIndexBuilder

    fun indexBuilder(): IndexComponent.IndexBuilder

    fun searchHistoryViewBuilder(): SearchHistoryComponent.Parent

    fun searchComponent(): SearchRepositoryProvider.SearchComponent

    fun commentRepository(): CommentRepository

    fun pushInitializer(): PushInitializer

    /**
     * Kotlin callers write getSubscribers() as a call; a Kotlin function with this name gives them
     * no subscribers property syntax.
     */
    fun getSubscribers(): PushSubscriber.Subscribers

    fun commentsBuilder(): CommentsComponent.CommentsBuilder

    fun hotCommentsBuilder(): HotCommentsComponent.HotCommentsBuilder

    fun voteBuilder(): VoteComponent.VoteBuilder

    fun topicListBuilder(): TopicListHost.Builder

    fun topicDetailBuilder(): TopicDetailComponent.TopicDetailBuilder

    fun sendTopicBuilder(): SendTopicComponent.SendTopicComponentBuilder

    fun preferences(): AppPreferences

    /**
     * The single shared slot for the whole process; any later assignment replaces it for every
     * reader after that, while callers that kept the earlier graph keep using it.
     */
    companion object {
        /**
         * JvmStatic gives Java callers static accessors on AppComponent for this property, so they
         * need not go through Companion.
         */
        @JvmStatic
        lateinit var component: AppComponent

        /**
         * Reading the slot before anything assigns it throws UninitializedPropertyAccessException,
         * because it is lateinit, so this never returns null.
         */
        @JvmStatic
        fun get(): AppComponent = component

        /**
         * Reads the same slot as get, so the two names always return the same object.
         */
        @JvmStatic
        fun getInstance(): AppComponent = component
    }
}
