/*
 * Dagger factory that builds the ad repository on each get call. It resolves the ad service and
 * API repository from their providers, hands them to the module's provider method and refuses a
 * null result.
 */
package com.renmerel.activitys.core.advertisement;

import com.renmerel.activitys.core.api.ApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdRepositoryFactory implements Factory<AdRepository> {
    private final AdRepositoryModule module;
    private final Provider<AdService> adServiceProvider;
    private final Provider<ApiRepository> apiRepositoryProvider;

    public AdRepositoryFactory(AdRepositoryModule module, Provider<AdService> adServiceProvider,
                               Provider<ApiRepository> apiRepositoryProvider) {
        this.module = module;
        this.adServiceProvider = adServiceProvider;
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    @Override
    public AdRepository get() {
        // Both providers are resolved anew on every call, and the module makes a new instance each
        // time, so this factory caches nothing.
        return provideAdRepository(module, adServiceProvider.get(), apiRepositoryProvider.get());
    }

    public static AdRepository provideAdRepository(AdRepositoryModule module, AdService adHttpRepository, ApiRepository httpRepository) {
        // Preconditions.checkNotNull throws a NullPointerException carrying this message if the
        // module returns null, so callers never get a null repository.
        return Preconditions.checkNotNull(module.provideAdRepository(adHttpRepository, httpRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
