/*
 * Maps a data source to its network-state LiveData for Transformations.switchMap, so the view
 * model's network state follows the current source. It is stateless, so one shared instance is
 * kept in INSTANCE and the constructor is private.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;

final class NetworkStateMapper implements Function<RetryableDataSource<Integer, Post>, LiveData<NetworkState>> {

    public static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    @Override
    public LiveData<NetworkState> apply(RetryableDataSource<Integer, Post> input) {
        return input.getNetworkState();
    }

    private NetworkStateMapper() {
    }
}
