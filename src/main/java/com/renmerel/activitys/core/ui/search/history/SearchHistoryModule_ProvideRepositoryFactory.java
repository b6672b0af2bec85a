/*
 * Dependency injection factory for the history repository: get takes a database from its provider
 * and passes it to the module's provideRepository, and the static helper rejects a null result
 * with a NullPointerException carrying the message shown. No repository is cached here, so each
 * get call builds a new one.
 */
package com.renmerel.activitys.core.ui.search.history;

import android.database.sqlite.SQLiteDatabase;

import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchHistoryModule_ProvideRepositoryFactory implements Factory<HistoryRepository> {

  private final SearchHistoryModule module;

  private final Provider<SQLiteDatabase> dbProvider;

  public SearchHistoryModule_ProvideRepositoryFactory(
      SearchHistoryModule module, Provider<SQLiteDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override 
  public HistoryRepository get() {
    return proxyProvideRepository(module, dbProvider.get());
  }

  public static HistoryRepository proxyProvideRepository(
      SearchHistoryModule instance, SQLiteDatabase db) {
    return Preconditions.checkNotNull(
        instance.provideRepository(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
