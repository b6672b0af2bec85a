/*
 * Loads posts for one tag page by page for the Paging library. The page key is the number of posts
 * loaded so far. When the source is built, the API client is fetched through ARouter from the core
 * service. loadInitial requests with 0 and loadAfter with the key; both subscribe on the io
 * scheduler and hand results back through the paging callbacks. Paging only moves forward.
 */
package com.renmerel.activitys.core.debug.paging;

import android.arch.paging.PageKeyedDataSource;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class PostByTagDataSource extends PageKeyedDataSource<Long, Post> {

    private final String tag;
    private final ApiService ssoApi;

    public PostByTagDataSource(String tag) {
        super();
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.tag = tag;
        // navigation resolves the IKtCoreService implementation registered with ARouter; the check
        // below throws if nothing is returned.
        Object f = ARouter.getInstance().navigation(IKtCoreService.class);
        Intrinsics.checkExpressionValueIsNotNull(f, "ARouter.getInstance().na\u2026tCoreService::class.java)");
        ApiService ssoApi = ((IKtCoreService)f).getSSOApi();
        Intrinsics.checkExpressionValueIsNotNull((Object)ssoApi, "ARouter.getInstance().na\u2026rvice::class.java).ssoApi");
        this.ssoApi = ssoApi;
    }

    @Override
    public void loadInitial(final LoadInitialParams<Long> params, final LoadInitialCallback<Long, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        ssoApi
                .loadPostByTag(tag, 0)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PagedList<Post>>() {
                    @Override
                    public final void accept(PagedList<Post> it) {
                        Intrinsics.checkExpressionValueIsNotNull((Object)it, "it");
                        // The next key is the size of the first page, e.g. 15 posts give key 15.
                        // The previous key is null, so loadBefore is never asked for data.
                        callback.onResult(it.getObjects(), null, Long.valueOf(it.getObjects().size()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {

                    }
                });
    }

    @Override
    public void loadAfter(final LoadParams<Long> params, final LoadCallback<Long, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The Long key is narrowed to int for the request.
        ssoApi
                .loadPostByTag(tag, (int)((long)params.key))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PagedList<Post>>() {
                    @Override
                    public final void accept(PagedList<Post> it) {
                        Intrinsics.checkExpressionValueIsNotNull((Object)it, "it");
                        // Each page moves the key forward by its own size, e.g. key 15 plus 15
                        // more posts gives 30. An empty page returns a null key, which stops
                        // further loading.
                        callback.onResult(it.getObjects(), it.getObjects().isEmpty() ? null : (params.key + it.getObjects().size()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {

                    }
                });
    }

    @Override
    public void loadBefore(LoadParams<Long> params, LoadCallback<Long, Post> callback) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
    }
}
