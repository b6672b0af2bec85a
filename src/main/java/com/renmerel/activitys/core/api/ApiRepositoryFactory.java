/*
 * Dagger factory that yields ApiRepository instances by calling ApiModule.createRepository with
 * the current values of three providers. Each get() reads the providers again and builds a new
 * repository, because the module method constructs one per call and nothing here keeps it.
 */
package com.renmerel.activitys.core.api;

import android.content.SharedPreferences;

import com.renmerel.activitys.core.cache2.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiRepositoryFactory implements Factory<ApiRepository> {
   private final ApiModule module;
   private final Provider<ApiService> apiProvider;
   private final Provider<SharedPreferences> preferencesProvider;
   private final Provider<Cache> memCacheProvider;

   public ApiRepositoryFactory(ApiModule module, Provider<ApiService> apiProvider,
                               Provider<SharedPreferences> preferencesProvider, Provider<Cache> memCacheProvider
   ) {
     this.module = module;
     this.apiProvider = apiProvider;
     this.preferencesProvider = preferencesProvider;
     this.memCacheProvider = memCacheProvider;
   }

   @Override
   public ApiRepository get() {
     return proxyProvideRepository(module, apiProvider, preferencesProvider, memCacheProvider);
   }

   public static ApiRepositoryFactory create(ApiModule module, Provider<ApiService> apiProvider,
       Provider<SharedPreferences> preferencesProvider, Provider<Cache> memCacheProvider
   ) {
     return new ApiRepositoryFactory(module, apiProvider, preferencesProvider, memCacheProvider);
   }

   public static ApiRepository provideRepository(ApiModule instance, ApiService realHttpRepository,
       SharedPreferences sp, Cache memCacheRepository
   ) {
     // Preconditions.checkNotNull turns a null from the module into a NullPointerException
     // carrying this message, so callers of get() never receive null.
     return Preconditions.checkNotNull(instance.createRepository(realHttpRepository, sp, memCacheRepository), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static ApiRepository proxyProvideRepository(ApiModule instance,
       Provider<ApiService> apiProvider, Provider<SharedPreferences> preferencesProvider,
       Provider<Cache> memCacheProvider
   ) {
     // The providers are resolved in argument order: service, then preferences, then cache. A
     // provider that throws stops construction before the module is called.
     return provideRepository(instance, apiProvider.get(), preferencesProvider.get(), memCacheProvider.get());
   }
}
