/*
 * Declares the search-history storage operations: single deletes, inserts and clear-all as
 * Completables, the full list as a Single, and a paged LiveData for display.
 */
package com.renmerel.activitys.core.ui.search.history.data;

import android.arch.lifecycle.LiveData;

import android.arch.paging.PagedList;

import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface HistoryRepository {
    /**
     * Each item row in the paged list sits behind one extra placeholder at position 0.
     */
    LiveData<PagedList<SearchHistory>> getPagedList();

    Completable deleteById(long id);

    Completable insert(SearchHistory entity);

    Single<List<SearchHistory>> getAll();

    Completable deleteAll();
}
