/*
 * Observer that forwards each paging network state from AlgoliaViewModel to its
 * SearchResultAdapter through setLoadState; how that state is shown is left to the adapter.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.lifecycle.Observer;

import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.ui.search.algolia.result.SearchResultAdapter;

final class AlgoliaLoadStateObserver<T> implements Observer<NetworkState> {

    final SearchResultAdapter adapter;

    AlgoliaLoadStateObserver(SearchResultAdapter searchResultAdapter) {
        this.adapter = searchResultAdapter;
    }

    @Override
    public final void onChanged(NetworkState networkState) {
        this.adapter.setLoadState(networkState);
    }
}
