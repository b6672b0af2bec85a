/*
 * Wraps a paged Single so that each subscription tries the source first and, when it fails, falls
 * back to a disk copy of the page's objects. Callers build it with create or wrap, set a key and a
 * TypeToken with the fluent setters, then subscribe directly or through toSingle and asSingle.
 * Those two map this same Single, so they get the same fallback. Both settings are read when a
 * subscriber arrives, so changing them later affects only later subscriptions. The
 * DiskCacheRepository is looked up through ARouter each time it is needed.
 */
package com.renmerel.activitys.core.model.http;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.core.repository.diskcache.DiskCacheRepository;
import com.renmerel.android.common.model.PagedList;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * A page request whose objects are kept in the disk cache under a key: each answer is written
 * there, and when the request fails the cached objects are answered instead (as a page without
 * meta), or the error when nothing is cached. Without a key or a type it is the request alone.
 */
public final class CacheableRequest<T> extends Single<PagedList<T>> {

    private final Single<PagedList<T>> source;
    /**
     * Not final: cacheKey changes this instance in place and returns it, so every holder of the
     * instance sees the last key set.
     */
    private String cacheKey;
    /**
     * Needed because T is erased at runtime. Without it the disk cache could not rebuild a
     * List<T>, and subscribeActual skips caching altogether.
     */
    private TypeToken<List<T>> typeToken;

    private CacheableRequest(Single<PagedList<T>> source, String cacheKey) {
        this.source = source;
        this.cacheKey = cacheKey;
    }

    public static <T> CacheableRequest<T> create(Single<PagedList<T>> source) {
        return new CacheableRequest<>(source, null);
    }

    public static <T> CacheableRequest<T> create(Single<PagedList<T>> source, String cacheKey) {
        return new CacheableRequest<>(source, cacheKey);
    }

    public CacheableRequest<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** The type of the cached objects, a list of T. */
    public CacheableRequest<T> typeToken(TypeToken<List<T>> typeToken) {
        this.typeToken = typeToken;
        return this;
    }

    /** The form DefaultCoreService calls: [create] with a cache key. */
    public static <T> CacheableRequest<T> wrap(Single<PagedList<T>> source, String cacheKey) {
        return create(source, cacheKey);
    }

    /** [create] without a cache key. */
    public static <T> CacheableRequest<T> wrap(Single<PagedList<T>> source) {
        return create(source);
    }

    /** The form DefaultCoreService calls: [typeToken]. */
    public CacheableRequest<T> withType(TypeToken<List<T>> typeToken) {
        return typeToken(typeToken);
    }

    /** The objects of the page, an empty list when it has none. */
    public Single<List<T>> toSingle() {
        // Maps this Single rather than the source, so a fallback page from the cache also comes
        // out here as its plain object list.
        return map(page -> page.getObjects() != null ? page.getObjects() : new ArrayList<T>());
    }

    /** The objects of the page with the address of the next page (null on the last). */
    public Single<Pair<List<T>, String>> asSingle() {
        // A page rebuilt from the cache has null meta, so it yields a null next address and reads
        // like the last page. The cast lets the conditional type as List<T>.
        return map(page -> Pair.create(page.getObjects() != null ? page.getObjects() : (List<T>) new ArrayList<T>(),
                page.getMeta() != null ? page.getMeta().getNext() : null));
    }

    @Override
    protected void subscribeActual(SingleObserver<? super PagedList<T>> observer) {
        // Both fields are read once per subscription, so a setter called while the chain runs
        // can't mix an old key with a new type.
        final String key = cacheKey;
        final TypeToken<List<T>> type = typeToken;
        // If either setting is missing, the subscriber is connected straight to the source:
        // nothing is written and there is no fallback.
        if (key == null || type == null) {
            source.subscribe(observer);
            return;
        }
        // Only the objects are stored; the meta with its next address is not kept, which is why a
        // fallback page has none.
        source.doOnSuccess(page -> diskCache().put(key, page.getObjects(), type))
                .onErrorResumeNext(error -> {
                    // Example: offline, with 20 objects stored earlier under the key, the
                    // subscriber gets a page with those 20 objects and no meta. With nothing
                    // stored, the original request error is passed on.
                    List<T> cached = diskCache().get(key, type);
                    return cached != null ? Single.just(new PagedList<>(null, cached)) : Single.<PagedList<T>>error(error);
                })
                .subscribe(observer);
    }

    private static DiskCacheRepository diskCache() {
        return ARouter.getInstance().navigation(DiskCacheRepository.class);
    }
}
