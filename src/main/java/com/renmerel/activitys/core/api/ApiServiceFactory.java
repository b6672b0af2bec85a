/*
 * Dagger factory that produces ApiService through ApiModule.createApiService. It reads the Context
 * provider on every get(), so each call goes through RetrofitRegistry again.
 */
package com.renmerel.activitys.core.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiService> {
   private final ApiModule module;
   private final Provider<Context> contextProvider;

   public ApiServiceFactory(ApiModule module, Provider<Context> contextProvider) {
     this.module = module;
     this.contextProvider = contextProvider;
   }

   @Override
   public ApiService get() {
     return proxyProvideApiService(module, contextProvider);
   }

   public static ApiServiceFactory create(ApiModule module, Provider<Context> contextProvider) {
     return new ApiServiceFactory(module, contextProvider);
   }

   public static ApiService provideApiService(ApiModule instance, Context ctx) {
     // A null from the module becomes a NullPointerException with this message instead of reaching
     // the caller.
     return Preconditions.checkNotNull(instance.createApiService(ctx), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static ApiService proxyProvideApiService(ApiModule instance, Provider<Context> contextProvider) {
     // The Context is fetched right before the module call, so a failing Context provider stops
     // creation.
     return provideApiService(instance, contextProvider.get());
   }
}
