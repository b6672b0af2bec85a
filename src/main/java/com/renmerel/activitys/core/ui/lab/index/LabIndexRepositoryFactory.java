/*
 * Dagger factory that produces a PostDataSource on each get call. It asks both providers for their
 * instance and delegates to the module's provide method.
 */
package com.renmerel.activitys.core.ui.lab.index;

import com.renmerel.activitys.core.cache.Cache;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.ui.lab.index.paging.PostDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LabIndexRepositoryFactory implements Factory<PostDataSource> {
    private final LabIndexModule module;
    private final Provider<ApiRepository> httpRepositoryProvider;
    private final Provider<Cache> diskCacheRepositoryProvider;

    @Override
    public PostDataSource get() {
        return proxyProvideRepository(this.module, this.httpRepositoryProvider.get(), this.diskCacheRepositoryProvider.get());
    }

    /**
     * Static entry point that calls the module directly. A null result is rejected with a
     * NullPointerException carrying the given message, because the provide method is not marked
     * nullable.
     */
    public static PostDataSource proxyProvideRepository(LabIndexModule instance, ApiRepository httpRepository, Cache diskCacheRepository) {
        PostDataSource repository = instance.provideRepository(httpRepository, diskCacheRepository);
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    /**
     * Only stores the module and the providers; nothing is resolved until get is called.
     */
    public LabIndexRepositoryFactory(LabIndexModule module, Provider<ApiRepository> httpRepositoryProvider, Provider<Cache> diskCacheRepositoryProvider) {
        this.module = module;
        this.httpRepositoryProvider = httpRepositoryProvider;
        this.diskCacheRepositoryProvider = diskCacheRepositoryProvider;
    }
}
