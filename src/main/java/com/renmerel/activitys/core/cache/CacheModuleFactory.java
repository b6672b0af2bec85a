/*
 * Dagger factory for the cache-package Cache. Each get() reads the Context provider and calls
 * CacheModule.createCache, which opens a new DiskCache, so repeated calls reopen the same
 * directory rather than reuse an instance.
 */
package com.renmerel.activitys.core.cache;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModuleFactory implements Factory<Cache> {
   private final CacheModule module;
   private final Provider<Context> contextProvider;

   public CacheModuleFactory(CacheModule module, Provider<Context> contextProvider) {
     this.module = module;
     this.contextProvider = contextProvider;
   }

   @Override
   public Cache get() {
     return proxyProvideCache(module, contextProvider);
   }

   public static CacheModuleFactory create(CacheModule module, Provider<Context> contextProvider) {
     return new CacheModuleFactory(module, contextProvider);
   }

   public static Cache provideCache(CacheModule instance, Context ctx) {
     // A null from the module is turned into a NullPointerException with this message.
     return Preconditions.checkNotNull(instance.createCache(ctx), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static Cache proxyProvideCache(CacheModule instance, Provider<Context> contextProvider) {
     return provideCache(instance, contextProvider.get());
   }
}
