/*
 * Paged data source for search results, where the next page key is the offset of the next hit. The
 * initial load fetches from offset zero and puts a header post carrying the total hit count at the
 * front. When every hit is already loaded it also appends a loading placeholder, and later loads
 * continue from the key. Each load posts running, idle or failed to its state LiveData. On failure
 * it stores a retry closure that reruns the same load with the same params and callback. Backward
 * loading does nothing.
 */
package com.renmerel.activitys.core.search;

import android.arch.paging.PageKeyedDataSource;

import com.renmerel.activitys.core.model.Meta;
import com.renmerel.activitys.core.model.PagedList2;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.PagingHelpers;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Long 用于标记翻页
 * Post 分页的内容
 */
public final class SearchDataSource extends RetryableDataSource<Long, Post> {
    private final SearchRepository algoliaRepository;
    private final String word;

    public SearchDataSource(SearchRepository algoliaRepository, String word) {
        super();
        this.algoliaRepository = algoliaRepository;
        this.word = word;
    }

    @Override
    public void loadInitial(final PageKeyedDataSource.LoadInitialParams<Long> params, final PageKeyedDataSource.LoadInitialCallback<Long, Post> callback) {
        // Mask 2 makes the defaults helper force offset to 0, so the first page always starts at
        // the first hit. Bit 4 is not set, so the limit stays at the requested load size.
        SearchRepository.SearchRepositoryDefaults.search(this.algoliaRepository, this.word, 0L, params.requestedLoadSize, 2, null).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Marks the initial load as running as soon as the subscription starts, before any
                // response arrives.
                SearchDataSource.this.getInitialState().postValue(NetworkState.Companion.getRunning());
            }
        }).subscribe(new Consumer<PagedList2<Post>>() {
            @Override
            public void accept(PagedList2<Post> response) {
                SearchDataSource.this.getInitialState().postValue(NetworkState.Companion.getIdle());
                Meta meta = response.getMeta();
                // A missing meta counts as zero total hits.
                long totalCount = meta != null ? meta.getTotalCount() : 0L;
                List<Post> objects = response.getObjects();
                List<Post> item;
                // A null object list becomes an empty mutable list, so rows can still be added
                // below.
                if (objects == null) {
                    item = new ArrayList<>(1);
                } else {
                    item = objects;
                }

                Long flag;// 假性分页，标志列表数据是否已经获取完毕
                // With no results, one blank post is added and the next key is null. The list then
                // ends with that single row.
                if (item.isEmpty()) {
                    item.add(new Post());
                    flag = null;
                } else {
                    // The key is computed before the header is inserted, so the header does not
                    // count as a hit. Example: 25 hits returned of 60 total gives key 25, while 60
                    // of 60 gives null and ends paging.
                    flag = item.size() >= totalCount ? null : Long.valueOf((long) item.size());
                    Post header = new Post();
                    // The header row carries the total hit count in its comment count field. The
                    // int cast truncates totals above Integer.MAX_VALUE.
                    header.setCommentCount((int) totalCount);
                    item.add(0, header);
                    if (flag == null) {
                        // When the first page already holds every hit, the loading item goes at
                        // the end of the list.
                        item.add(PagingHelpers.Companion.getLoadingItem());
                    }
                }
                // The previous key is always null, since pages are only appended.
                callback.onResult(item, null, flag);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A failure posts its message to the initial state and stores a retry. The paging
                // callback is not called in this case.
                SearchDataSource.this.getInitialState().postValue(NetworkState.Companion.failed(e.getMessage()));
                class LoadInitialRetry implements Function0<Unit> {
                    public LoadInitialRetry() {
                    }

                    @Override
                    public Unit invoke() {
                        this.invokeRetry();
                        return Unit.INSTANCE;
                    }

                    public final void invokeRetry() {
                        // Reruns the initial load with the params and callback captured from the
                        // failed attempt.
                        SearchDataSource.this.loadInitial(params, callback);
                    }
                }

                // Stores the closure on this source through setRetry, where a caller can trigger
                // it later.
                retry(SearchDataSource.this, new LoadInitialRetry());
            }
        });
    }

    @Override
    public void loadAfter(final PageKeyedDataSource.LoadParams<Long> params, final PageKeyedDataSource.LoadCallback<Long, Post> callback) {
        SearchRepository repository = this.algoliaRepository;
        String searchWord = this.word;
        // requestedLoadSize is widened to long for the repository call.
        long limit = params.requestedLoadSize;
        // The key is the offset of the next hit, as produced by the previous load.
        Long key = params.key;
        // search is called directly here, so the key is used as the offset and is not reset to
        // zero as in the initial load.
        repository.search(searchWord, key.longValue(), limit).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Later pages report progress to the network state, not the initial state.
                        SearchDataSource.this.getNetworkState().postValue(NetworkState.Companion.getRunning());
                    }
                }).subscribe(new Consumer<PagedList2<Post>>() {
                    @Override
                    public void accept(PagedList2<Post> response) {
                        SearchDataSource.this.getNetworkState().postValue(NetworkState.Companion.getIdle());
                        Meta meta = response.getMeta();
                        long totalCount = meta != null ? meta.getTotalCount() : 0L;
                        List<Post> items = response.getObjects();
                        if (items == null) {
                            items = new ArrayList<>(1);
                        }

                        Long nextKey = null;
                        // An empty page gives a null next key and no loading item, which ends
                        // paging without a placeholder.
                        boolean hasItems = !items.isEmpty();
                        if (hasItems) {
                            long size = items.size();
                            // Example: key 25 plus 25 new items gives 50. With 60 total hits,
                            // paging continues from 50; with 50 total, nextKey stays null.
                            Long candidate = size + params.key.longValue();
                            if (candidate < totalCount) {
                                nextKey = candidate;
                            }

                            // Once no further key exists, the loading item is appended to close
                            // the list.
                            if (nextKey == null) {
                                items.add(PagingHelpers.Companion.getLoadingItem());
                            }
                        }

                        callback.onResult(items, nextKey);
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failure posts its message to the network state and records a retry;
                        // the callback is not called.
                        SearchDataSource.this.getNetworkState().postValue(NetworkState.Companion.failed(e.getMessage()));
                        class LoadAfterRetry implements Function0<Unit> {
                            public LoadAfterRetry() {
                            }

                            @Override
                            public Unit invoke() {
                                this.invokeRetry();
                                return Unit.INSTANCE;
                            }

                            public final void invokeRetry() {
                                // Reruns loadAfter with the same key, load size and callback.
                                SearchDataSource.this.loadAfter(params, callback);
                            }
                        }

                        retry(SearchDataSource.this, new LoadAfterRetry());
                    }
                });
    }

    /**
     * Left empty because pages are only appended, which matches the null previous key given by the
     * initial load.
     */
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Long> params, PageKeyedDataSource.LoadCallback<Long, Post> callback) {
    }

    /**
     * Static helper that stores a retry closure on the given source.
     */
    public static final void retry(SearchDataSource source, Function0<Unit> retry) {
        source.setRetry(retry);
    }
}
