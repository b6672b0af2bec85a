/*
 * Supplies an OptionRecordDao to Dagger. Each get() takes a database from the provider and calls
 * DatabaseModule.provideBrowsingHistoryDao, which returns that database's getBrowsingHistoryDao
 * result. That getter caches its DAO, so repeated calls against the same database yield the same
 * instance, although the provider is asked for a database every time.
 */
package com.renmerel.activitys.core.repository.database.room;

import com.renmerel.activitys.core.reputation.OptionRecordDao;

public final class BrowsingHistoryDaoFactory implements dagger.internal.Factory<OptionRecordDao> {
  private final DatabaseModule module;

  private final javax.inject.Provider<AppRoomDatabase> databaseProvider;

  /**
   * Only stores its arguments; the database is not requested until get().
   */
  public BrowsingHistoryDaoFactory(DatabaseModule module, javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static BrowsingHistoryDaoFactory create(DatabaseModule module,
      javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    return new BrowsingHistoryDaoFactory(module, databaseProvider);
  }

  public static OptionRecordDao provideBrowsingHistoryDao(DatabaseModule instance,
      AppRoomDatabase db) {
    // A null DAO from the module becomes a NullPointerException here instead of being handed to
    // the consumer.
    return dagger.internal.Preconditions.checkNotNull(instance.provideBrowsingHistoryDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the database and delegates to {@link #provideBrowsingHistoryDao(DatabaseModule, AppRoomDatabase)}.
   */
  public static OptionRecordDao proxyProvideBrowsingHistoryDao(DatabaseModule instance,
      javax.inject.Provider<AppRoomDatabase> databaseProvider) {
    return provideBrowsingHistoryDao(instance, databaseProvider.get());
  }

  @Override
  public OptionRecordDao get() {
    return proxyProvideBrowsingHistoryDao(module, databaseProvider);
  }
}
