/*
 * Dagger module that supplies the search repository, building a new instance per call from an
 * Algolia index and a history repository.
 */
package com.renmerel.activitys.core.search;

import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

import com.algolia.search.saas.Index;

import dagger.Module;
import dagger.Provides;

/**
 * 利用dagger构造Repository
 */
@Module
public final class SearchRepositoryModule {
    @Provides
    public final SearchRepository createSearchRepository(Index index, HistoryRepository historyRepository) {
        SearchRepository repository = new SearchRepositoryImpl(index, historyRepository);
        return repository;
    }

}
