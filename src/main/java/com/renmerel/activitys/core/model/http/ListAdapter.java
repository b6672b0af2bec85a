/*
 * Unwraps a ListResp source on each subscription by mapping it to its data list, so subscribers
 * see the list and never the wrapper. Errors from the source pass through unchanged.
 */
package com.renmerel.activitys.core.model.http;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Answers the list of a {@link ListResp} (an empty list when it has none).
 */
public final class ListAdapter<T> extends Single<List<T>> {

    private final Single<ListResp<T>> source;

    public ListAdapter(Single<ListResp<T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super List<T>> observer) {
        // The cast types the empty list so the conditional yields List<T>; each empty answer gets
        // a fresh list, not a shared one.
        source.map(resp -> resp.getData() != null ? resp.getData() : (List<T>) new ArrayList<T>())
                .subscribe(observer);
    }
}
