/*
 * View model exposing a Post list and two LoadState streams, all taken from one Listing that
 * LabIndexRepository builds in the constructor. The refresh and network states are derived from
 * the dataSource LiveData through the two mapper singletons, so they follow whichever
 * PageDataSource that LiveData holds. refresh does nothing when the current list value or its
 * nested object is null.
 */
package com.renmerel.activitys.core.lab.index;

import android.arch.b.h;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.u;
import android.arch.lifecycle.v;

import b.h_2;

import com.renmerel.activitys.core.lab.index.repository.LabIndexRepository;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.Listing;
import com.renmerel.activitys.core.mvvm.LoadState;
import com.renmerel.activitys.core.mvvm.PageDataSource;

@h_2
public final class LabIndexViewModel extends v {

  private final Listing<Post, PageDataSource<Integer, Post>> pagingBundle;

  private final LiveData<h<Post>> list;

  private final LiveData<PageDataSource<Integer, Post>> dataSource;

  private final LiveData<LoadState> refreshState;

  private final LiveData<LoadState> networkState;

  public final LiveData<h<Post>> getList() {
    return this.list;
  }

  public final LiveData<PageDataSource<Integer, Post>> getDataSource() {
    return this.dataSource;
  }

  public final LiveData<LoadState> getRefreshState() {
    return this.refreshState;
  }

  public final LiveData<LoadState> getNetworkState() {
    return this.networkState;
  }

  public final void refresh()  {
    h<Post> paged = this.list.b();
    if (paged != null) {
      android.arch.b.d_2 boundaryCallback = paged.b();
      if (boundaryCallback != null) {
        boundaryCallback.b();
      }
    }
  }

  public LabIndexViewModel() {
    // dataSource must be assigned before the two state fields, which read this.dataSource;
    // reordering would hand null to u.a.
    pagingBundle = (new LabIndexRepository()).createListing();
    list = pagingBundle.getList();
    dataSource = pagingBundle.getDataSource();

    LiveData refreshStateData = u.a(this.dataSource, RefreshStateMapper.INSTANCE);

    refreshState = refreshStateData;
    networkState = u.a(this.dataSource, NetworkStateMapper.INSTANCE);

  }

}
