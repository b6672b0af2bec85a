/*
 * Creates a new search data source for a fixed word and repository each time the paging library
 * asks for one. Every source it creates is published through LiveData, so observers can reach the
 * most recent one.
 */
package com.renmerel.activitys.core.search;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;

import com.renmerel.activitys.core.model.Post;

public final class SearchDataSourceFactory extends DataSource.Factory<Long, Post> {
    private final String word;
    private final SearchRepository algoliaRepository;
    private final MutableLiveData<SearchDataSource> sourceLiveData;

    public SearchDataSourceFactory(String word, SearchRepository algoliaRepository) {
        super();
        this.word = word;
        this.algoliaRepository = algoliaRepository;
        // Starts with no value until the first create call.
        this.sourceLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource<Long, Post> create() {
        SearchDataSource source = new SearchDataSource(this.algoliaRepository, this.word);
        // postValue delivers on the main thread asynchronously, so observers may see the new
        // source after create has returned.
        this.sourceLiveData.postValue(source);
        return source;
    }

    public final MutableLiveData<SearchDataSource> getSourceLiveData() {
        return this.sourceLiveData;
    }
}
