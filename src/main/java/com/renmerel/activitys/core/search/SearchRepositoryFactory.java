/*
 * Dagger factory that builds the search repository on each get call. It resolves the Algolia index
 * and the history repository from their providers and passes them to the module's provider method,
 * refusing a null result.
 */
package com.renmerel.activitys.core.search;

import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

import com.algolia.search.saas.Index;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchRepositoryFactory implements Factory<SearchRepository> {
    private final SearchRepositoryModule module;
    private final Provider<Index> indexProvider;
    private final Provider<HistoryRepository> historyRepositoryProvider;

    public SearchRepositoryFactory(SearchRepositoryModule module, Provider<Index> indexProvider,
                                   Provider<HistoryRepository> historyRepositoryProvider) {
        this.module = module;
        this.indexProvider = indexProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
    }

    @Override
    public SearchRepository get() {
        // Both providers are resolved on every call, and the module builds a new repository each
        // time.
        return provideSearchRepository(module, indexProvider.get(), historyRepositoryProvider.get());
    }

    public static SearchRepository provideSearchRepository(SearchRepositoryModule module, Index index, HistoryRepository historyRepository) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null.
        return Preconditions.checkNotNull(module.createSearchRepository(index, historyRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
