/*
 * Builds the search results pipeline from a single input, word. Each new word is turned into a
 * PagingBundle by the search repository. switchMap steps then take the PagedList and the
 * data-source LiveData from the latest bundle, and the initial-load and ongoing network states
 * from the latest data source. Because switchMap follows only the newest source, lists and states
 * from an earlier word stop flowing once a new word arrives.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.search.SearchDataSource;
import com.renmerel.activitys.core.search.SearchRepository;

public final class AlgoliaViewModel extends ViewModel {

    /**
     * Looked up once when the ViewModel is built, then reused for every word.
     */
    private final SearchRepository algoliaRepository = AppComponent.get().searchComponent().getProvider().getSearchRepository();

    private final LiveData<PagingBundle<Post, SearchDataSource>> pagingBundle;

    private final LiveData<SearchDataSource> dataSource;

    private final LiveData<PagedList<Post>> list;

    private final LiveData<NetworkState> loadState;

    private final LiveData<NetworkState> refreshState;

    private final MutableLiveData<String> word = new MutableLiveData<>();

    public AlgoliaViewModel() {
        // Calls searchPaged for every word value that is set, including a repeat of the same word.
        // Like every Transformations result, nothing runs until a derived LiveData is observed.
        LiveData<PagingBundle<Post, SearchDataSource>> bundles = Transformations.map(this.word, new Function<String, PagingBundle<Post, SearchDataSource>>() {
            @Override
            public PagingBundle<Post, SearchDataSource> apply(String str) {
                SearchRepository algoliaRepository = getAlgoliaRepository();
                return algoliaRepository.searchPaged(str);
            }
        });
        this.pagingBundle = bundles;
        this.list = Transformations.switchMap(bundles, PagingListMapper.INSTANCE);
        // pagingBundle and dataSource must be assigned before the state chains below read them,
        // which fixes the order of these assignments.
        LiveData<SearchDataSource> sources = Transformations.switchMap(this.pagingBundle, PagingDataSourceMapper.INSTANCE);
        this.dataSource = sources;
        this.refreshState = Transformations.switchMap(sources, RefreshStateMapper.INSTANCE);
        this.loadState = Transformations.switchMap(this.dataSource, LoadStateMapper.INSTANCE);
    }

    public final SearchRepository getAlgoliaRepository() {
        return this.algoliaRepository;
    }

    public final LiveData<SearchDataSource> getDataSource() {
        return this.dataSource;
    }

    public final LiveData<PagedList<Post>> getList() {
        return this.list;
    }

    public final LiveData<NetworkState> getLoadState() {
        return this.loadState;
    }

    public final LiveData<PagingBundle<Post, SearchDataSource>> getPagingBundle() {
        return this.pagingBundle;
    }

    public final LiveData<NetworkState> getRefreshState() {
        return this.refreshState;
    }

    public final MutableLiveData<String> getWord() {
        return this.word;
    }
}
