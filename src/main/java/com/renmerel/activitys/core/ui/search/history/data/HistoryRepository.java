package com.renmerel.activitys.core.ui.search.history.data;

import android.arch.lifecycle.LiveData;

import c.a.b.h_2;

import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import f.a.b;
import f.a.b0;

import java.util.List;

/**
 * Storage for saved search queries; every write is deferred until the returned stream is
 * subscribed.
 */
public interface HistoryRepository {
    LiveData<h_2<SearchHistory>> getPagedList();

    b deleteById(long id);

    b insert(SearchHistory entity);

    b0<List<SearchHistory>> getAll();

    b deleteAll();
}
