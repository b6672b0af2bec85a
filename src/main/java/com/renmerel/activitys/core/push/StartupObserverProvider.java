/*
 * Singleton lazy initializer that fetches, from the app component's event bus, the single observer
 * for EventBus.Event.Status. RegisterMixPushActivity uses that observer to emit Completed when it
 * closes.
 */
package com.renmerel.activitys.core.push;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.eventbus.EventBus;

import io.reactivex.Observer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartupObserverProvider extends Lambda<Observer<EventBus.Event.Status>> implements Function0<Observer<EventBus.Event.Status>> {
    public static final StartupObserverProvider INSTANCE = new StartupObserverProvider();

    StartupObserverProvider() {
        super(0);
    }

    @Override
    public final Observer<EventBus.Event.Status> invoke() {
        return AppComponent.get().eventBus().singleOf(EventBus.Event.Status.class);
    }
}
