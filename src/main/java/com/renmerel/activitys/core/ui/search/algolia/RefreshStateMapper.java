/*
 * switchMap function that selects a SearchDataSource's initial-load state LiveData.
 * AlgoliaViewModel exposes this as the refresh state, which AlgoliaFragment uses to show or hide
 * its spinner.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.search.SearchDataSource;

final class RefreshStateMapper implements Function {

    public static final RefreshStateMapper INSTANCE = new RefreshStateMapper();

    RefreshStateMapper() {
    }

    public final MutableLiveData<NetworkState> toRefreshState(SearchDataSource searchDataSource) {
        return searchDataSource.getInitialState();
    }

    @Override
    public Object apply(Object o) {
        return toRefreshState((SearchDataSource) o);
    }
}
