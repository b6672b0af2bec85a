/*
 * Hands each network state emitted by the view model to the adapter, which ignores repeats and
 * otherwise redraws its last row.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.lifecycle.Observer;

import com.renmerel.activitys.core.mvvm.paging.NetworkState;

final class NetworkStateObserver<T> implements Observer<NetworkState> {
    final LabIndexAdapter adapter;

    @Override
    public final void onChanged(NetworkState networkState) {
        this.adapter.setNetworkState(networkState);
    }

    NetworkStateObserver(LabIndexAdapter adapter) {
        this.adapter = adapter;
    }
}
