/*
 * switchMap function that selects a SearchDataSource's network state LiveData, giving
 * AlgoliaViewModel its ongoing load state. The source is dereferenced directly, so the input must
 * be a non-null SearchDataSource.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.search.SearchDataSource;

final class LoadStateMapper implements Function {

    public static final LoadStateMapper INSTANCE = new LoadStateMapper();

    LoadStateMapper() {
    }

    public final MutableLiveData<NetworkState> toLoadState(SearchDataSource searchDataSource) {
        return searchDataSource.getNetworkState();
    }

    @Override
    public Object apply(Object o) {
        return toLoadState((SearchDataSource) o);
    }
}
