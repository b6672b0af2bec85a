/*
 * Supplies the AppRoomDatabase to Dagger. Each get() call reads a Context from the held provider
 * and passes it to DatabaseModule.createDatabase, and it rejects a null result. The factory caches
 * nothing, so every get() runs createDatabase again.
 */
package com.renmerel.activitys.core.repository.database.room;

import android.content.Context;

public final class AppRoomDatabaseFactory implements dagger.internal.Factory<AppRoomDatabase> {
  private final DatabaseModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Only stores the module and the provider; no Context is read until get() runs.
   */
  public AppRoomDatabaseFactory(DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static AppRoomDatabase provideAppRoomDatabase(DatabaseModule instance, Context ctx) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if createDatabase
    // returns null, so a caller never receives a null database.
    return dagger.internal.Preconditions.checkNotNull(instance.createDatabase(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppRoomDatabaseFactory create(DatabaseModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new AppRoomDatabaseFactory(module, contextProvider);
  }

  /**
   * Resolves the context and delegates to {@link #provideAppRoomDatabase(DatabaseModule, Context)}.
   */
  public static AppRoomDatabase proxyProvideAppRoomDatabase(DatabaseModule instance,
      javax.inject.Provider<Context> contextProvider) {
    return provideAppRoomDatabase(instance, contextProvider.get());
  }

  @Override
  public AppRoomDatabase get() {
    return proxyProvideAppRoomDatabase(module, contextProvider);
  }
}
