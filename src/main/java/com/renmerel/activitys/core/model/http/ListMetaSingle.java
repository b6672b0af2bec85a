/*
 * Drops a PagedList's meta, including the next-page address, and emits only its objects on each
 * subscription. It never touches the disk cache, and errors from the source pass through
 * unchanged.
 */
package com.renmerel.activitys.core.model.http;

import com.renmerel.android.common.model.PagedList;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * The objects of a page answered by the source, an empty list when the page has none.
 */
public final class ListMetaSingle<T> extends Single<List<T>> {

    private final Single<PagedList<T>> source;

    public ListMetaSingle(Single<PagedList<T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super List<T>> observer) {
        // A null objects field becomes a new empty list, so subscribers can iterate without a null
        // check.
        source.map(page -> page.getObjects() != null ? page.getObjects() : (List<T>) new ArrayList<T>())
                .subscribe(observer);
    }
}
