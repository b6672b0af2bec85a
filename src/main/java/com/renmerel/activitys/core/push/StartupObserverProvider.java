package com.renmerel.activitys.core.push;

import event.AppEvent;

import io.reactivex.x_2;

import ml.s_2;

import runtime.AppComponent;

/**
 * Supplies the event-bus observer for startup steps, used lazily by the activity.
 */
final class StartupObserverProvider extends s_2<x_2<AppEvent.Startup.Step>> implements ll.a_2<x_2<AppEvent.Startup.Step>> {
    public static final StartupObserverProvider INSTANCE = new StartupObserverProvider();

    StartupObserverProvider() {
        super(0);
    }

    @Override
    public final x_2<AppEvent.Startup.Step> a() {
        return AppComponent.Provider.get().eventBus().observerOf(AppEvent.Startup.Step.class);
    }
}
