/*
 * Dagger module for the ad layer. It supplies a Retrofit-backed ad service built from a context,
 * and a repository that wraps that service.
 */
package com.renmerel.activitys.core.advertisement;

import android.content.Context;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;

import dagger.Module;
import dagger.Provides;

@Module
public final class AdRepositoryModule {

    @Provides
    public final AdService provideAdService(Context ctx) {
        // RetrofitRegistry.create returns Object here, so the result is cast to the requested
        // interface below.
        Object service = RetrofitRegistry.create(AdService.class, true, false, ctx);
        AdService target = (AdService) service;
        return target;
    }

    @Provides
    public final AdRepository provideAdRepository(AdService adHttpRepository, ApiRepository httpRepository) {
        // A new repository is created on every call.
        return new AdRepositoryImpl(adHttpRepository, httpRepository);
    }

}
