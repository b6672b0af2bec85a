/*
 * Dagger factory that produces a ThemeManager from the preferences provider through
 * ThemeManagerFactory.
 */
package com.renmerel.activitys.core.statusbar;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThemeManagerProvider implements Factory<ThemeManager> {
  private final ThemeManagerFactory factory;

  private final Provider<SharedPreferences> preferencesProvider;

  public ThemeManagerProvider(ThemeManagerFactory factory,
      Provider<SharedPreferences> preferencesProvider) {
    this.factory = factory;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ThemeManager get() {
    // Nothing is cached here: each get builds a new ThemeManager, which reloads the style and
    // subscribes its own writer.
    return provideInstance(factory, preferencesProvider);
  }

  public static ThemeManagerProvider create(ThemeManagerFactory factory,
      Provider<SharedPreferences> preferencesProvider) {
    return new ThemeManagerProvider(factory, preferencesProvider);
  }

  public static ThemeManager provideInstance(ThemeManagerFactory factory,
      Provider<SharedPreferences> preferencesProvider) {
    // The preferences are resolved from the provider on each call, before the factory runs.
    return provideThemeManager(factory, preferencesProvider.get());
  }

  public static ThemeManager provideThemeManager(ThemeManagerFactory instance, SharedPreferences sp) {
    // A null from the factory becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createThemeManager(sp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
