/*
 * Holds the search history for the screen: the repository is fetched from the app component when
 * the model is created, and its paged LiveData is read once and kept, so observers across view
 * recreation see the same stream. The two delete methods run on the IO scheduler and, when done,
 * invalidate the data source behind the current list so a fresh list that reflects the deletion
 * can be loaded.
 */
package com.renmerel.activitys.core.ui.search.history;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import android.arch.paging.DataSource;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;
import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public final class SearchHistoryViewModel extends ViewModel {

    private final HistoryRepository historyRepository;

    private final LiveData<PagedList<SearchHistory>> pagedList;

    public SearchHistoryViewModel() {
        super();

        this.historyRepository = AppComponent.get()
                .searchHistoryViewBuilder()
                .getSearchHistoryComponent()
                .getHistoryRepository();

        // Read once here; later calls to getPagedList return this same LiveData without asking the
        // repository again.
        this.pagedList = getHistoryRepository().getPagedList();
    }

    public final HistoryRepository getHistoryRepository() {
        return historyRepository;
    }

    public final LiveData<PagedList<SearchHistory>> getPagedList() {
        return pagedList;
    }

    public final void cleanSearchHistory() {
        getHistoryRepository().deleteAll()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // Runs on an IO thread after the delete completes; if no list has loaded
                        // yet, there is nothing to invalidate.
                        PagedList<SearchHistory> value = getPagedList().getValue();

                        if (value != null) {
                            DataSource<?, SearchHistory> dataSource = value.getDataSource();

                            if (dataSource != null) {
                                dataSource.invalidate();
                            }
                        }
                    }
                });
    }

    public final void deleteSearchHistory(long id) {
        getHistoryRepository().deleteById(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // Same refresh step as in cleanSearchHistory, run after the single row
                        // with this id is deleted.
                        PagedList<SearchHistory> value = getPagedList().getValue();

                        if (value != null) {
                            DataSource<?, SearchHistory> dataSource = value.getDataSource();

                            if (dataSource != null) {
                                dataSource.invalidate();
                            }
                        }
                    }
                });
    }
}
