/*
 * Adapts EventBusModule to Dagger's Factory: get() asks the module for an EventBus and throws a
 * NullPointerException if the module returns null.
 */
package com.renmerel.activitys.core.eventbus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory<EventBus> {
  private final EventBusModule module;

  public EventBusFactory(EventBusModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Nothing is cached here, so each get() yields whatever the module builds on that call.
    return provideInstance(module);
  }

  public static EventBus provideInstance(EventBusModule module) {
    return proxyProvideEventBus(module);
  }

  public static EventBusFactory create(EventBusModule module) {
    return new EventBusFactory(module);
  }

  public static EventBus proxyProvideEventBus(EventBusModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
