/*
 * Dagger module that wires the network layer. createApiService asks RetrofitRegistry for an
 * ApiService bound to the given Context. createRepository wraps that service, the shared
 * preferences and a memory cache in a CachedHttpRepository, which it exposes as ApiRepository.
 */
package com.renmerel.activitys.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.core.cache2.Cache;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;

import dagger.Module;
import dagger.Provides;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module
public final class ApiModule {
    @Provides
    @NotNull
    public final ApiRepository createRepository(@NotNull ApiService realHttpRepository, @NotNull SharedPreferences sp, @NotNull Cache memCacheRepository) {
        // The Kotlin null checks fail fast with an exception naming the parameter, before any of
        // the three dependencies reaches the repository.
        Intrinsics.checkParameterIsNotNull(realHttpRepository, "realHttpRepository");
        Intrinsics.checkParameterIsNotNull(sp, "sp");
        Intrinsics.checkParameterIsNotNull(memCacheRepository, "memCacheRepository");
        ApiRepository repository = (ApiRepository)(new CachedHttpRepository(realHttpRepository, sp, memCacheRepository));
        return repository;
    }

    @Provides
    @NotNull
    public final ApiService createApiService(@NotNull Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Object service = RetrofitRegistry.create(ApiService.class, true, false, ctx);
        Intrinsics.checkExpressionValueIsNotNull(service, "RetrofitRegistry.create(\u2026s.java, true, false, ctx)");
        return (ApiService)service;
    }
}
