/*
 * Pairs the LiveData of a paged list with the LiveData of the data sources behind it, so a caller
 * can observe the pages and reach the current source from one object.
 */
package com.renmerel.activitys.core.mvvm.paging;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

/**
 * F is bounded by DataSource, so the bundle can carry any source subtype while getDataSource
 * callers keep its exact type.
 */
public final class PagingBundle<T, F extends DataSource<?, ?>> {
    private final LiveData<PagedList<T>> pagedList;
    private final LiveData<F> dataSource;

    public PagingBundle(LiveData<PagedList<T>> pagedList, LiveData<F> dataSource) {
        this.pagedList = pagedList;
        this.dataSource = dataSource;
    }

    public final LiveData<F> getDataSource() {
        return dataSource;
    }

    public final LiveData<PagedList<T>> getPagedList() {
        return pagedList;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PagingBundle) {
                PagingBundle other = (PagingBundle) o;
                // LiveData does not override equals, so two bundles are equal only when they hold
                // the same two LiveData objects.
                if (Intrinsics.areEqual(pagedList, other.pagedList) && Intrinsics.areEqual(dataSource, other.dataSource)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LiveData<PagedList<T>> pagedList = this.pagedList;
        int result = (pagedList != null ? pagedList.hashCode() : 0) * 31;
        LiveData<F> dataSource = this.dataSource;
        return result + (dataSource != null ? dataSource.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PagingBundle(pagedList=" + pagedList + ", dataSource=" + dataSource + ")";
    }
}
