/*
 * Dagger factory for the PushInitializer that PushModule provides. get() passes the module and the
 * three providers to provideInstance. That method pulls one fresh value from each provider and
 * hands them to proxyProvidePushManager, which calls the module and rejects a null result. The
 * factory keeps no instance itself, so every get() builds a new initializer through the module.
 */
package com.renmerel.activitys.core.push;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.account.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushModuleFactory implements Factory<PushInitializer> {
  private final PushModule module;
  private final Provider<UserRepository> profileRepositoryProvider;
  private final Provider<ApiRepository> httpRepositoryProvider;
  private final Provider<EventBus> busProvider;

  public PushModuleFactory(PushModule module, Provider<UserRepository> profileRepositoryProvider,
      Provider<ApiRepository> httpRepositoryProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.httpRepositoryProvider = httpRepositoryProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static entry point that needs no factory object. It throws with the stated message if the
   * module returns null, because the provide method is not marked nullable.
   */
  public static PushInitializer proxyProvidePushManager(PushModule instance, UserRepository profileRepository,
      ApiRepository httpRepository, EventBus bus) {
    PushInitializer pushInitializer = instance.providePushManager(profileRepository, httpRepository, bus);
    Preconditions.checkNotNull(pushInitializer, "Cannot return null from a non-@Nullable @Provides method");
    return pushInitializer;
  }

  public static PushModuleFactory create(PushModule module, Provider<UserRepository> profileRepositoryProvider,
      Provider<ApiRepository> httpRepositoryProvider, Provider<EventBus> busProvider) {
    return new PushModuleFactory(module, profileRepositoryProvider, httpRepositoryProvider, busProvider);
  }

  public static PushInitializer provideInstance(PushModule module, Provider<UserRepository> profileRepositoryProvider,
      Provider<ApiRepository> httpRepositoryProvider, Provider<EventBus> busProvider) {
    // Each provider's get() is called once per request, in the order user repository, API
    // repository, event bus.
    return proxyProvidePushManager(module, profileRepositoryProvider.get(), httpRepositoryProvider.get(), busProvider.get());
  }

  @Override public PushInitializer get() {
    return provideInstance(module, profileRepositoryProvider, httpRepositoryProvider, busProvider);
  }
}
