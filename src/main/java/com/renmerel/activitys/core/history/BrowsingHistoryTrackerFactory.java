/*
 * Adapts BrowsingHistoryModule to Dagger's Factory: get() pulls a BrowsingHistoryDao from its
 * provider, hands it to createTracker and rejects a null tracker. The tracker returned is the
 * BrowsingHistoryRepositoryImpl that the module builds.
 */
package com.renmerel.activitys.core.history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowsingHistoryTrackerFactory implements Factory<BrowsingHistoryTracker> {
  private final BrowsingHistoryModule module;

  private final Provider<BrowsingHistoryDao> daoProvider;

  public BrowsingHistoryTrackerFactory(BrowsingHistoryModule module,
      Provider<BrowsingHistoryDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public BrowsingHistoryTracker get() {
    return provideInstance(module, daoProvider);
  }

  public static BrowsingHistoryTracker provideInstance(BrowsingHistoryModule module,
      Provider<BrowsingHistoryDao> daoProvider) {
    // The DAO is requested from the provider on each call, so every get() builds a new tracker
    // around whatever DAO the provider returns at that moment.
    return proxyProvideTracker(module, daoProvider.get());
  }

  public static BrowsingHistoryTrackerFactory create(BrowsingHistoryModule module,
      Provider<BrowsingHistoryDao> daoProvider) {
    return new BrowsingHistoryTrackerFactory(module, daoProvider);
  }

  public static BrowsingHistoryTracker proxyProvideTracker(BrowsingHistoryModule instance,
      BrowsingHistoryDao dao) {
    // checkNotNull turns a null tracker into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createTracker(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
