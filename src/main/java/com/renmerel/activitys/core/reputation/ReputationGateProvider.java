/*
 * Dagger factory that yields a ReputationGate by pulling the DAO and preferences from their
 * providers and passing them to ReputationGateFactory.
 */
package com.renmerel.activitys.core.reputation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReputationGateProvider implements Factory<ReputationGate> {
  private final ReputationGateFactory module;

  private final Provider<OptionRecordDao> daoProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ReputationGateProvider(ReputationGateFactory module,
      Provider<OptionRecordDao> daoProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ReputationGate get() {
    // Nothing is cached: each get re-reads both providers and asks the factory again, which builds
    // a new gate each time.
    return provideInstance(module, daoProvider, preferencesProvider);
  }

  public static ReputationGateProvider create(ReputationGateFactory module,
      Provider<OptionRecordDao> daoProvider, Provider<SharedPreferences> preferencesProvider) {
    return new ReputationGateProvider(module, daoProvider, preferencesProvider);
  }

  public static ReputationGate provideInstance(ReputationGateFactory module,
      Provider<OptionRecordDao> daoProvider, Provider<SharedPreferences> preferencesProvider) {
    // The DAO provider is read before the preferences provider, and both are resolved before
    // createGate runs.
    return provideGate(module, daoProvider.get(), preferencesProvider.get());
  }

  public static ReputationGate provideGate(ReputationGateFactory instance, OptionRecordDao dao,
      SharedPreferences sp) {
    // A null gate from the factory becomes a NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(instance.createGate(dao, sp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
