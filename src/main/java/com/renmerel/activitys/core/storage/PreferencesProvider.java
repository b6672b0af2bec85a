/*
 * Dagger factory that supplies SharedPreferences by passing the provided Context to
 * PreferencesModule.getPreferences.
 */
package com.renmerel.activitys.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesProvider implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesProvider(PreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here: each get asks the context provider again and fetches the preferences
    // through the module.
    return provideInstance(module, contextProvider);
  }

  public static PreferencesProvider create(PreferencesModule module,
      Provider<Context> contextProvider) {
    return new PreferencesProvider(module, contextProvider);
  }

  public static SharedPreferences provideInstance(PreferencesModule module,
      Provider<Context> contextProvider) {
    return providePreferences(module, contextProvider.get());
  }

  public static SharedPreferences providePreferences(PreferencesModule instance, Context ctx) {
    // A null result becomes a NullPointerException with this message, so injected preferences are
    // never null.
    return Preconditions.checkNotNull(instance.getPreferences(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
