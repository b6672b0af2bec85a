/*
 * Dagger factory for the ad service. get resolves a context from its provider and routes it
 * through the module's provider method, with a non-null check on the result.
 */
package com.renmerel.activitys.core.advertisement;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdServiceFactory implements Factory<AdService> {

    private final AdRepositoryModule module;

    private final Provider<Context> contextProvider;

    public AdServiceFactory(AdRepositoryModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdService get() {
        // The context provider is resolved only when get runs, through the proxy, and not when the
        // factory is built.
        return proxyProvideAdService(module, contextProvider);
    }

    public static AdServiceFactory create(AdRepositoryModule module,
                                          Provider<Context> contextProvider) {
        // Static creation helper equivalent to calling the constructor.
        return new AdServiceFactory(module, contextProvider);
    }

    /**
     * Proxies {@link AdRepositoryModule#provideAdService(Context)}.
     */
    public static AdService proxyProvideAdService(
            AdRepositoryModule instance, Provider<Context> contextProvider) {
        return provideAdService(instance, contextProvider.get());
    }

    public static AdService provideAdService(AdRepositoryModule instance, Context ctx) {
        // Throws a NullPointerException with the message below if the module yields null.
        return Preconditions.checkNotNull(instance.provideAdService(ctx),
                "Cannot return null from a non-@Nullable @Provides method");//不得返回null!!!
    }
}
