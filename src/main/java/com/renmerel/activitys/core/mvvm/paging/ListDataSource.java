/*
 * Pages an in-memory list through the paging library, using item positions as page keys. The
 * initial load returns the first requestedLoadSize items plus the position where the next page
 * starts, and later loads slice forward from the key they are given.
 */
package com.renmerel.activitys.core.mvvm.paging;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.List;

public class ListDataSource<Value> extends RetryableDataSource<Integer, Value> {
    private final List<Value> items;

    public ListDataSource(List<? extends Value> list) {
        items = (List<Value>) list;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params,
                            LoadInitialCallback<Integer, Value> callback) {
        // Example: with 40 items and a request of 25, startKey is 25 and nextKey is 25. With 10
        // items, startKey is 10 and nextKey is null, which ends paging.
        int startKey = RangesKt.coerceIn(params.requestedLoadSize, 0, items.size());
        Integer nextKey = items.size() > startKey ? startKey : null;
        callback.onResult(items.subList(0, startKey), 0, items.size(), null, nextKey);
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Value> callback) {
        // Example: key 25, load size 25, 40 items gives startKey 25, endKey 40 and a null nextKey.
        // A null key starts from position 0.
        int startKey = RangesKt.coerceIn(params.key != null ? params.key : 0, 0, CollectionsKt.getLastIndex(items));
        int endKey = RangesKt.coerceIn(startKey + params.requestedLoadSize, 0, items.size());
        Integer nextKey = items.size() > endKey ? endKey : null;
        callback.onResult(items.subList(startKey, endKey), nextKey);
    }

    /**
     * Pages after the initial one are served by loadBefore, which moves forward through the list.
     */
    @Override
    public void loadAfter(LoadParams<Integer> params,
                          LoadCallback<Integer, Value> callback) {
        loadBefore(params, callback);
    }
}
