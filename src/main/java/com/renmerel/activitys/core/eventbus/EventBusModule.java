/*
 * Builds a new RxEventBus on every call, exposed as EventBus.
 */
package com.renmerel.activitys.core.eventbus;

public final class EventBusModule {
    public final EventBus provideEventBus() {
        return new RxEventBus();
    }
}
