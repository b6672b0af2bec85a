/*
 * Serves a prepared in-memory history list, placeholder included, through the generic list-backed
 * paging source; all paging logic is inherited.
 */
package com.renmerel.activitys.core.ui.search.history.data;

import com.renmerel.activitys.core.mvvm.paging.ListDataSource;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import java.util.List;

public final class HistoryListDataSource extends ListDataSource<SearchHistory> {


    public HistoryListDataSource(List<SearchHistory> list) {
        super(list);
    }
}
