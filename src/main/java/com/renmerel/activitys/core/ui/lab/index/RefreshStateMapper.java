/*
 * Maps a data source to its initial-load state LiveData for Transformations.switchMap, which
 * drives the fragment's refresh spinner. It is stateless, so one shared INSTANCE is used and the
 * constructor is private.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;

final class RefreshStateMapper implements Function<RetryableDataSource<Integer, Post>, LiveData<NetworkState>> {

    public static final RefreshStateMapper INSTANCE = new RefreshStateMapper();

    @Override
    public LiveData<NetworkState> apply(RetryableDataSource<Integer, Post> input) {
        return input.getInitialState();
    }

    private RefreshStateMapper() {
    }
}
