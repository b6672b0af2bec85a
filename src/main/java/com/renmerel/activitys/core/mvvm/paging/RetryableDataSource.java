/*
 * Base for page-keyed sources that expose two status streams, one for the initial load and one for
 * later loads. It also keeps at most one pending retry action, which subclasses record with
 * setRetry.
 */
package com.renmerel.activitys.core.mvvm.paging;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PageKeyedDataSource;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class RetryableDataSource<Key, Value> extends PageKeyedDataSource<Key, Value> {
    private Function0<Unit> retry = null;
    private final MutableLiveData<NetworkState> initialState = new MutableLiveData<NetworkState>();
    private final MutableLiveData<NetworkState> networkState = new MutableLiveData<NetworkState>();

    protected final void setRetry(Function0<Unit> retry) {
        this.retry = retry;
    }

    public final MutableLiveData<NetworkState> getInitialState() {
        return initialState;
    }

    public final MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public final void runRetry() {
        // The slot is cleared before running, so a second runRetry call does nothing unless
        // setRetry has stored a new action meanwhile.
        Function0<Unit> prevRetry = retry;
        this.retry = null;

        if (prevRetry != null) {
            Completable.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    prevRetry.invoke();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }
}
