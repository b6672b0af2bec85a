/*
 * Forwards each paged history list that LiveData delivers to the history adapter's submitList; the
 * adapter is fixed at construction, and the observer holds no other state.
 */
package com.renmerel.activitys.core.ui.search.history;

import android.arch.lifecycle.Observer;

import android.arch.paging.PagedList;

import com.renmerel.activitys.core.ui.search.history.adapter.SearchHistoryAdapter;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

final class SearchHistoryObserver<T> implements Observer<PagedList<SearchHistory>> {

    final SearchHistoryAdapter adapter;

    SearchHistoryObserver(SearchHistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(PagedList<SearchHistory> pagedList) {
        this.adapter.submitList(pagedList);
    }
}
