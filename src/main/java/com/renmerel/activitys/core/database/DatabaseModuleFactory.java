/*
 * Adapts DatabaseModule to Dagger's Factory interface: get() resolves a Context from its provider,
 * passes it to the module and rejects a null result. No instance is cached here, so each get()
 * call runs provideDatabase again.
 */
package com.renmerel.activitys.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModuleFactory implements Factory<SQLiteDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModuleFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteDatabase get() {
    return provideInstance(module, contextProvider);
  }

  public static SQLiteDatabase provideInstance(DatabaseModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched from the provider at call time, not at construction, so the provider
    // is only read when a database is requested.
    return proxyProvideDatabase(module, contextProvider.get());
  }

  public static DatabaseModuleFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModuleFactory(module, contextProvider);
  }

  public static SQLiteDatabase proxyProvideDatabase(DatabaseModule instance, Context ctx) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so callers receive either a non-null database or an exception.
    return Preconditions.checkNotNull(instance.provideDatabase(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
