/*
 * Adapts SettingsModule to Dagger's Factory: get() resolves a Context and SharedPreferences from
 * their providers and passes both to createStore, which returns a new PreferenceSettingsStore. A
 * null result from the module becomes a NullPointerException rather than a null store.
 */
package com.renmerel.activitys.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModuleFactory implements Factory<SettingsStore> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsModuleFactory(SettingsModule module, Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsStore get() {
    return provideInstance(module, contextProvider, preferencesProvider);
  }

  public static SettingsStore provideInstance(SettingsModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    // Both providers are read on every call, Context first, and nothing is cached, so each get()
    // yields a separate store.
    return proxyProvideStore(module, contextProvider.get(), preferencesProvider.get());
  }

  public static SettingsModuleFactory create(SettingsModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new SettingsModuleFactory(module, contextProvider, preferencesProvider);
  }

  public static SettingsStore proxyProvideStore(SettingsModule instance, Context ctx,
      SharedPreferences sp) {
    // When the module returns a store, checkNotNull passes it through unchanged.
    return Preconditions.checkNotNull(instance.createStore(ctx, sp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
