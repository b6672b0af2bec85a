/*
 * Loads posts page by page over HTTP for the paging library and reports progress through the
 * inherited state LiveData. loadInitial fetches from offset 0, writes a non-empty first page to
 * the disk cache, puts an empty Post at the front and keys the next page by the count received.
 * loadAfter keys each later page by offset plus limit from the response meta. Failures post a
 * failed state and store a retry action: after the first load the retry invalidates the whole
 * source, and after a later page it reruns loadAfter with the same params and callback.
 */
package com.renmerel.activitys.core.ui.lab.index.paging;

import android.arch.paging.PageKeyedDataSource;

import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.PagingHelpers;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.cache.Cache;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;
import java.util.List;

public final class PostDataSource extends RetryableDataSource<Integer, Post> {
    private final ApiRepository httpRepository;
    private final Cache diskCacheRepository;

    public PostDataSource(ApiRepository httpRepository,
                          Cache diskCacheRepository) {
        super();
        Intrinsics.checkParameterIsNotNull(httpRepository, "httpRepository");
        Intrinsics.checkParameterIsNotNull(diskCacheRepository, "diskCacheRepository");
        this.httpRepository = httpRepository;
        this.diskCacheRepository = diskCacheRepository;
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, final PageKeyedDataSource.LoadInitialCallback<Integer, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The first request starts at offset 0 with the size the paging library asks for on its
        // initial load.
        httpRepository
                .loadFeaturePosts(0, params.requestedLoadSize)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable disposable) {
                        // Both the initial-load state and the general network state are set, so
                        // observers of either see the first load running; postValue allows this
                        // from any thread.
                        getInitialState().postValue(NetworkState.Companion.getRunning());
                        getNetworkState().postValue(NetworkState.Companion.getRunning());
                    }
                })
                .subscribe(new Consumer<PagedList<Post>>() {
                    @Override
                    public final void accept(PagedList<Post> it) throws IOException {
                        getInitialState().postValue(NetworkState.Companion.getIdle());
                        getNetworkState().postValue(NetworkState.Companion.getIdle());

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        List objects = it.getObjects();
                        Intrinsics.checkExpressionValueIsNotNull(objects, "it");
                        // Taken before the placeholder is inserted, so 20 posts received gives
                        // nextKey 20, the offset that loadAfter will request next.
                        int nextKey = objects.size();
                        // cachedPosts is the response's own list when it has entries, and null
                        // when the page is empty, in which case nothing is cached and no
                        // placeholder is added.
                        List cachedPosts = objects.isEmpty() ^ true ? objects : null;
                        if (cachedPosts != null) {
                            // Cache the loaded posts before inserting the leading placeholder
                            diskCacheRepository.put("disk_cache_lab", cachedPosts, new PostListTypeToken());
                            // cachedPosts is the same list that it.getObjects() returns, so this
                            // insert also changes the delivered first page, which now starts with
                            // an empty Post.
                            cachedPosts.add(0, new Post());
                        }

                        // The next key is the number of posts loaded, without the placeholder.
                        callback.onResult(it.getObjects(), null, nextKey);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // A failed first load reports its message on both state LiveData objects.
                        getInitialState().postValue(NetworkState.Companion.failed(e.getMessage()));
                        getNetworkState().postValue(NetworkState.Companion.failed(e.getMessage()));
                        // Retrying the first load invalidates this source, so the paging library
                        // asks the factory for a new source instead of reusing this one.
                        PostDataSource.this.setRetry(new RetryAction());

                        // A single empty Post is delivered with null keys on both sides so the
                        // list is not left waiting; with no next key, loadAfter is never called
                        // for this source.
                        callback.onResult(CollectionsKt.mutableListOf(new Post()), null, null);
                    }

                    final class RetryAction extends Lambda implements Function0 {

                        public RetryAction() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            this.retry();
                            return Unit.INSTANCE;
                        }

                        public final void retry() {
                            PostDataSource.this.invalidate();
                        }
                    }
                });
    }

    @Override
    public void loadAfter(final PageKeyedDataSource.LoadParams<Integer> params, final PageKeyedDataSource.LoadCallback<Integer, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ApiService api = httpRepository;
        // params.key is the next key from the previous result: the item count after the first
        // page, then offset plus limit.
        Object key = params.key;
        Intrinsics.checkExpressionValueIsNotNull(key, "params.key");
        api.loadFeaturePosts(((Number) key).intValue(), params.requestedLoadSize)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable disposable) {
                        // Later pages change only the general network state and leave the
                        // initial-load state as it was.
                        getNetworkState().postValue(NetworkState.Companion.getRunning());
                    }
                })
                .subscribe(new Consumer<PagedList<Post>>() {
                    @Override
                    public final void accept(PagedList<Post> it) {
                        getNetworkState().postValue(NetworkState.Companion.getIdle());
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // nextKey stays null for an empty page, which ends paging; otherwise it is
                        // offset plus limit from the meta, e.g. offset 20 and limit 10 give 30.
                        Integer nextKey = null;
                        if (!it.getObjects().isEmpty()) {
                            PagedList.Meta meta = it.getMeta();
                            Intrinsics.checkExpressionValueIsNotNull(meta, "it.meta");
                            int offset = meta.getOffset();
                            PagedList.Meta meta2 = it.getMeta();
                            Intrinsics.checkExpressionValueIsNotNull(meta2, "it.meta");
                            int limit = meta2.getLimit();
                            nextKey = Integer.valueOf(offset + limit);
                        }

                        // An empty page is delivered as a single footer item with the null key, so
                        // the list ends on that footer.
                        if (it.getObjects().isEmpty()) {
                            it.getObjects().add(PagingHelpers.Footer.create());
                        }
                        callback.onResult(it.getObjects(), nextKey);
                    }
                }, new RetryErrorHandler(params, callback));
    }

    /**
     * Nothing is loaded here: loadInitial always passes a null previous key, so the paging library
     * has no key to request an earlier page with.
     */
    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
    }

    /**
     * Error consumer for loadAfter that keeps the params and callback of the failed request, so a
     * retry reissues exactly that page.
     */
    final class RetryErrorHandler<T> implements Consumer<Throwable> {
        final PageKeyedDataSource.LoadParams<Integer> params;
        final PageKeyedDataSource.LoadCallback<Integer, Post> callback;

        RetryErrorHandler(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Post> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) {
            // The callback is not called on failure, so this page stays pending until the stored
            // retry runs.
            getNetworkState().postValue(NetworkState.Companion.failed(e.getMessage()));
            setRetry(new RetryAction(this));
        }

        final class RetryAction extends Lambda implements Function0 {
            final RetryErrorHandler handler;

            public RetryAction(RetryErrorHandler handler) {
                super(0);
                this.handler = handler;
            }

            @Override
            public Object invoke() {
                this.retry();
                return Unit.INSTANCE;
            }

            public final void retry() {
                // Reruns the same page request with the original callback, so that callback can
                // still receive the page.
                PostDataSource.this.loadAfter(handler.params, handler.callback);
            }
        }
    }

    /**
     * Concrete subclass, so Gson's TypeToken captures the generic List of Post type when the first
     * page is written to the disk cache.
     */
    public static final class PostListTypeToken extends TypeToken<List<? extends Post>> {
    }
}
