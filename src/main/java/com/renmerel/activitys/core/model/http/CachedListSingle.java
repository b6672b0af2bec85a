package com.renmerel.activitys.core.model.http;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * The items of a ListResp answer; with a cache key, the last items answered are kept (for the
 * running process) and answered again when a later request fails.
 */
public final class CachedListSingle<T> extends Single<List<T>> {

    private static final Map<String, List<?>> LAST = new ConcurrentHashMap<>();

    private final Single<ListResp<T>> source;
    private String cacheKey;

    public CachedListSingle(Single<ListResp<T>> source) {
        this.source = source;
    }

    public CachedListSingle<T> withCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(SingleObserver<? super List<T>> observer) {
        final String key = cacheKey;
        Single<List<T>> items = new ListAdapter<>(source);
        if (key == null) {
            items.subscribe(observer);
            return;
        }
        items.doOnSuccess(list -> LAST.put(key, list))
                .onErrorResumeNext(error -> LAST.containsKey(key)
                        ? Single.just((List<T>) LAST.get(key)) : Single.<List<T>>error(error))
                .subscribe(observer);
    }
}
