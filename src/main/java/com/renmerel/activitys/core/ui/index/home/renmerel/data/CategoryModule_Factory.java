/*
 * A Dagger factory that produces CategoryDataSource instances by resolving three providers and
 * passing their values to CategoryModule.provideDataSource. get() runs through provideInstance,
 * which calls each Provider.get() in turn, then through proxyProvideDataSource, which rejects a
 * null result. The factory caches nothing itself, so every get() asks the module again and
 * receives a new data source. The static methods let callers build the same result without holding
 * a factory instance.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryModule_Factory implements Factory<CategoryDataSource> {
    private final Provider<ApiRepository> apiRepositoryProvider;
    private final Provider<BrowsingHistoryTracker> browsingHistoryTrackerProvider;
    private final CategoryModule module;
    private final Provider<UserRepository> userRepositoryProvider;

    public CategoryModule_Factory(CategoryModule module, Provider<ApiRepository> apiRepositoryProvider, Provider<BrowsingHistoryTracker> browsingHistoryTrackerProvider, Provider<UserRepository> userRepositoryProvider) {
        this.module = module;
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.browsingHistoryTrackerProvider = browsingHistoryTrackerProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public CategoryDataSource get() {
        // Delegates to the static path with the stored module and providers.
        return provideInstance(this.module, this.apiRepositoryProvider, this.browsingHistoryTrackerProvider, this.userRepositoryProvider);
    }

    public static CategoryDataSource provideInstance(CategoryModule module, Provider<ApiRepository> apiRepositoryProvider, Provider<BrowsingHistoryTracker> browsingHistoryTrackerProvider, Provider<UserRepository> userRepositoryProvider) {
        // Providers are resolved on each call, in the order the module's parameters expect: API,
        // browsing history, then user.
        return proxyProvideDataSource(module, apiRepositoryProvider.get(), browsingHistoryTrackerProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Only stores the module and providers. Nothing is resolved until get() is called.
     */
    public static CategoryModule_Factory create(CategoryModule module, Provider<ApiRepository> apiRepositoryProvider, Provider<BrowsingHistoryTracker> browsingHistoryTrackerProvider, Provider<UserRepository> userRepositoryProvider) {
        return new CategoryModule_Factory(module, apiRepositoryProvider, browsingHistoryTrackerProvider, userRepositoryProvider);
    }

    public static CategoryDataSource proxyProvideDataSource(CategoryModule instance, ApiRepository httpRepository, BrowsingHistoryTracker browsingHistoryRepository, UserRepository profileRepository) {
        CategoryDataSource it = instance.provideDataSource(httpRepository, browsingHistoryRepository, profileRepository);
        // Throws NullPointerException with this message if the module returns null, because the
        // provides method is not declared nullable.
        Preconditions.checkNotNull(it, "Cannot return null from a non-@Nullable @Provides method");
        return it;
    }
}
