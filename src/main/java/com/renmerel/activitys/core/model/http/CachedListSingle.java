package com.renmerel.activitys.core.model.http;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.repository.diskcache.DiskCacheRepository;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Answers the list of a {@link ListResp}, kept in the disk cache under its cache key; when the
 * request fails, the kept list answers instead.
 */
public final class CachedListSingle<T> extends Single<List<T>> {

    private final Single<ListResp<T>> source;
    private String cacheKey;
    private Class<T> elementType;

    public CachedListSingle(Single<ListResp<T>> source) {
        this.source = source;
    }

    /** The kept list is read back as a list of elementType. */
    public CachedListSingle<T> withCacheKey(String cacheKey, Class<T> elementType) {
        this.cacheKey = cacheKey;
        this.elementType = elementType;
        return this;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super List<T>> observer) {
        Single<List<T>> list = new ListAdapter<>(source);
        final String key = cacheKey;
        if (key == null) {
            list.subscribe(observer);
            return;
        }
        @SuppressWarnings("unchecked")
        final TypeToken<List<T>> type = (TypeToken<List<T>>) TypeToken.getParameterized(List.class, elementType);
        list.doOnSuccess(items -> diskCache().put(key, items, type))
                .onErrorResumeNext(error -> {
                    List<T> cached = diskCache().get(key, type);
                    return cached != null ? Single.just(cached) : Single.<List<T>>error(error);
                })
                .subscribe(observer);
    }

    private static DiskCacheRepository diskCache() {
        return ARouter.getInstance().navigation(DiskCacheRepository.class);
    }
}
