/*
 * Builds the post feed's paging pipeline. A fresh PostDataSourceFactory drives a
 * LivePagedListBuilder under the shared global paging config. The resulting LiveData of paged
 * posts is returned in a PagingBundle together with the factory's LiveData of its current data
 * source.
 */
package com.renmerel.activitys.core.ui.lab.index.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.mvvm.paging.PagingConfig;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class LabPagedListProvider {

    public final PagingBundle<Post, RetryableDataSource<Integer, Post>> buildPagedList() {
        PostDataSourceFactory factory = new PostDataSourceFactory();
        PagedList.Config config = PagingConfig.Companion.getGLOBAL();
        LiveData<PagedList<Post>> pagedList = (new LivePagedListBuilder(factory, config)).build();
        Intrinsics.checkExpressionValueIsNotNull(pagedList, "LivePagedListBuilder(fac\u2026istConfig.GLOBAL).build()");
        // Each call makes its own factory, so the bundled source LiveData follows only the list
        // built here and lets a caller reach that live source.
        MutableLiveData sourceLiveData = factory.getDataSourceLiveData();
        return new PagingBundle(pagedList, sourceLiveData);
    }
}
