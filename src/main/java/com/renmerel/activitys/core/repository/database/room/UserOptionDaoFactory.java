/*
 * Supplies a BrowsingHistoryDao to Dagger. Each get() takes a database from the provider and calls
 * DatabaseModule.provideUserOptionDao, which forwards to getUserOptionDao. The DAO is cached per
 * database by that getter, not by this factory.
 */
package com.renmerel.activitys.core.repository.database.room;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;

public final class UserOptionDaoFactory implements dagger.internal.Factory<BrowsingHistoryDao> {
  private final DatabaseModule module;

  private final javax.inject.Provider<AppRoomDatabase> databaseProvider;

  /**
   * Only stores its arguments; nothing is resolved before get().
   */
  public UserOptionDaoFactory(DatabaseModule module, javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static UserOptionDaoFactory create(DatabaseModule module,
      javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    return new UserOptionDaoFactory(module, databaseProvider);
  }

  public static BrowsingHistoryDao provideUserOptionDao(DatabaseModule instance, AppRoomDatabase db) {
    // checkNotNull throws with this message if the module returns null, so Dagger never injects a
    // null DAO.
    return dagger.internal.Preconditions.checkNotNull(instance.provideUserOptionDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the database and delegates to {@link #provideUserOptionDao(DatabaseModule, AppRoomDatabase)}.
   */
  public static BrowsingHistoryDao proxyProvideUserOptionDao(DatabaseModule instance,
      javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    return provideUserOptionDao(instance, databaseProvider.get());
  }

  @Override
  public BrowsingHistoryDao get() {
    return proxyProvideUserOptionDao(module, databaseProvider);
  }
}
