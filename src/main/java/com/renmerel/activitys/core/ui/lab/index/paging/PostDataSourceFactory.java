/*
 * Decides, each time the paging library asks for a data source, whether posts come from the
 * in-memory cache or over HTTP. The memory cache is checked only while no source type has been
 * recorded yet. A non-empty cached list gets an empty Post at the front and a footer at the end,
 * and is then served. A timer later invalidates that memory source, so the next create() falls
 * through to a PostDataSource. Each created source and its type are published on the two LiveData
 * fields, which the timer and outside callers read.
 */
package com.renmerel.activitys.core.ui.lab.index.paging;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.PagingHelpers;
import com.renmerel.activitys.core.mvvm.paging.ListDataSource;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;
import com.renmerel.activitys.core.mvvm.paging.SourceType;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PostDataSourceFactory extends DataSource.Factory<Integer, Post> {
    /**
     * Holds the most recently created data source; getDataSourceLiveData exposes it.
     */
    private final MutableLiveData<RetryableDataSource<Integer, Post>> loadStateLiveData = new MutableLiveData();
    /**
     * Holds whether the current source is MEMORY or HTTP; getLoadStateLiveData exposes it. It
     * stays null until a type is first posted, and that null state is what lets create() try the
     * memory cache.
     */
    private final MutableLiveData<SourceType> pagedListLiveData = new MutableLiveData();

    // Invalidates the memory-cached source after a delay so that the next load goes over HTTP.
    private void scheduleMemoryCacheInvalidation() {
        // Fires once, 2000 ms after scheduling, on the computation scheduler.
        Single.timer(2000L, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                SourceType sourceType = (SourceType) getLoadStateLiveData().getValue();
                DataSource memorySource;
                // Only a source still marked MEMORY is invalidated; the paging library then calls
                // create() again, which now finds a type set and returns the HTTP source.
                if (sourceType == SourceType.MEMORY && (memorySource = getDataSourceLiveData().getValue()) != null) {
                    memorySource.invalidate();
                }
            }
        });
    }

    @Override
    public DataSource<Integer, Post> create() {
        if (pagedListLiveData.getValue() == null) {
            List memoryCache = (List) AppComponent.Companion.get().memCache().getValue("MEM_CACHE_LAB");
            boolean memoryHit = !(memoryCache == null || memoryCache.isEmpty());
            if (memoryHit) {
                // These inserts change the cached list itself, so it now also holds the leading
                // placeholder and the trailing footer.
                memoryCache.add(0, new Post());
                memoryCache.add(PagingHelpers.Footer.create());
                pagedListLiveData.postValue(SourceType.MEMORY);
                ListDataSource dataSource = new ListDataSource(memoryCache);
                loadStateLiveData.postValue(dataSource);
                this.scheduleMemoryCacheInvalidation();
                return dataSource;
            }
        }

        // Reached on every call after a type has been set, and on a memory-cache miss.
        pagedListLiveData.postValue(SourceType.HTTP);

        // The HTTP source comes from the dependency component rather than being constructed here.
        PostDataSource httpSource = AppComponent.Companion.get().labIndexBuilder().getComponent().getRepository();
        loadStateLiveData.postValue(httpSource);
        return httpSource;
    }

    public final MutableLiveData<RetryableDataSource<Integer, Post>> getDataSourceLiveData() {
        return this.loadStateLiveData;
    }

    public final MutableLiveData<SourceType> getLoadStateLiveData() {
        return this.pagedListLiveData;
    }
}
