/*
 * Exposes the search history repository, and Parent lets an enclosing component hand out this
 * component.
 */
package com.renmerel.activitys.core.ui.search.history;

import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

public interface SearchHistoryComponent {

    HistoryRepository getHistoryRepository();

    interface Parent {
        SearchHistoryComponent getSearchHistoryComponent();
    }
}
