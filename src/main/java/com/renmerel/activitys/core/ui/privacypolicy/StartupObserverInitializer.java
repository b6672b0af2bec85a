/*
 * Zero-argument function behind PolicyUpdateActivity's lazy startupObserver. On first access it
 * asks the AppComponent event bus for singleOf(EventBus.Event.Status.class) and returns that
 * Observer, to which the accept button emits Cancelled.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.eventbus.EventBus;

import io.reactivex.Observer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class StartupObserverInitializer extends Lambda<Observer<EventBus.Event.Status>> implements Function0<Observer<EventBus.Event.Status>> {
    public static final StartupObserverInitializer INSTANCE = new StartupObserverInitializer();

    StartupObserverInitializer() {
        super(0);
    }

    @Override
    public final Observer<EventBus.Event.Status> invoke() {
        return AppComponent.get().eventBus().singleOf(EventBus.Event.Status.class);
    }
}
