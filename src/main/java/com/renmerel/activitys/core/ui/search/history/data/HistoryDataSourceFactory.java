/*
 * Builds the paging data source for search history. It loads every stored entry at once and puts
 * one placeholder entry first, so the adapter's position 0 has a backing item for either the
 * header or the empty row.
 */
package com.renmerel.activitys.core.ui.search.history.data;

import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import java.util.List;

public final class HistoryDataSourceFactory extends android.arch.paging.DataSource.Factory<Integer, SearchHistory> {
    @java.lang.Override
    public android.arch.paging.DataSource<Integer, SearchHistory> create() {
        // blockingGet waits for the database read on the calling thread and rethrows any query
        // error here.
        List<SearchHistory> list = repository.getAll().blockingGet();
        // A placeholder at position 0 backs the header row, or the empty row when there is no history
        if (list.isEmpty()) {
            // Empty history becomes a one-item list, which the adapter shows as its empty row.
            list.add(new SearchHistory());
        } else {
            // Example: 3 stored rows become 4 items, with the placeholder at index 0 and the rows
            // at 1 to 3.
            list.add(0, new SearchHistory());
        }
        return new HistoryListDataSource(list);
    }

    public HistoryDataSourceFactory(HistoryRepository historyRepository) {
        super();
        this.repository = historyRepository;
    }

    private final HistoryRepository repository;
}
