/*
 * EventBus calls onEvent on a background thread for each LoginEvent posted while this object is
 * registered. It reads the current LeanCloud installation id, pairs it with the device id and
 * sends both through the repository. Factory builds a subscriber from the AppComponent's context
 * and repository, and Subscribers holds one such factory.
 */
package com.renmerel.activitys.core.push

import android.content.Context
import app.log.Logger
import cn.leancloud.AVInstallation
import com.renmerel.activitys.core.api.ApiRepository
import com.renmerel.activitys.core.di.AppComponent
import com.renmerel.activitys.core.event.LoginEvent
import com.renmerel.activitys.core.ext.ContextExtKt
import com.renmerel.activitys.core.model.BindRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * What [LeanCloudPushInitializer] registers on the event bus: once an account signs in, binds this
 * installation to the device on the server, as the initializer does at start for a signed-in user.
 */
class PushSubscriber(private val app: Context, private val httpRepository: ApiRepository) {

    /**
     * ASYNC runs each event on a pool thread, not the posting thread, so the lookup and the
     * request start never block the code that posted.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: LoginEvent) {
        val installationId = AVInstallation.getCurrentInstallation().installationId
        // A failure is only logged, and the empty success handler ignores the answer, so the
        // caller learns nothing about the outcome.
        httpRepository.registerDeviceToken(BindRequest(installationId, ContextExtKt.getDeviceId(app)))
            .subscribe({}, { Logger.error("leancloud", "fail to bind token to installation id", it) })
    }

    /** The app component's event-bus subscribers. */
    class Subscribers(component: AppComponent) {
        val pushSubscriber = Factory(component)
    }

    class Factory(private val component: AppComponent) {
        /**
         * Each call builds a new subscriber; nothing is cached between calls.
         */
        fun create() = PushSubscriber(component.context(), component.provideRepositoryComponent())
    }
}
