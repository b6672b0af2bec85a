/*
 * Holds the lab index paging pipeline as a ViewModel, so it outlives configuration changes. The
 * constructor builds one paging bundle and exposes its paged list and data source. It then derives
 * refresh and network state streams by switching to the matching LiveData of whichever data source
 * is current, so observers move on to each new source. refresh invalidates the data source behind
 * the current list.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;
import com.renmerel.activitys.core.ui.lab.index.paging.LabPagedListProvider;

public final class LabIndexViewModel extends ViewModel {
    private final PagingBundle<Post, RetryableDataSource<Integer, Post>> pagingBundle;
    private final LiveData<PagedList<Post>> list;
    private final LiveData<RetryableDataSource<Integer, Post>> dataSource;
    private final LiveData<NetworkState> refreshState;
    private final LiveData<NetworkState> networkState;

    public LabIndexViewModel() {
        pagingBundle = new LabPagedListProvider().buildPagedList();

        list = pagingBundle.getPagedList();

        dataSource = pagingBundle.getDataSource();

        // RefreshStateMapper picks the source's initial-load state, and NetworkStateMapper picks
        // its network state.
        refreshState = Transformations.switchMap(dataSource, RefreshStateMapper.INSTANCE);

        networkState = Transformations.switchMap(dataSource, NetworkStateMapper.INSTANCE);
    }

    public final LiveData<PagedList<Post>> getList() {
        return list;
    }

    public final LiveData<RetryableDataSource<Integer, Post>> getDataSource() {
        return dataSource;
    }

    public final LiveData<NetworkState> getRefreshState() {
        return refreshState;
    }

    public final LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public final void refresh() {
        PagedList<Post> pagedList = list.getValue();
        // Does nothing until the list LiveData has delivered a value.
        if (pagedList == null) return;
        DataSource<?, Post> source = pagedList.getDataSource();
        if (source != null) {
            source.invalidate();
        }
    }
}
