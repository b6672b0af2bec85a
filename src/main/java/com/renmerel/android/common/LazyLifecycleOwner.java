/*
 * Mirrors another owner's lifecycle into its own registry. The constructor registers this object
 * as an observer of the source, and create, start, stop and destroy events are replayed onto the
 * registry from getRegistry. Pause and resume are received but not forwarded, so its state goes no
 * further than started while the source is resumed.
 */
package com.renmerel.android.common;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import lifecycle.LifecycleEventDispatcher;

public final class LazyLifecycleOwner extends LifecycleEventDispatcher implements LifecycleObserver {
    public LazyLifecycleOwner(LifecycleOwner source) {
        source.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate(LifecycleOwner owner) {
        getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner) {
        getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The event is dispatched before unregistering, so observers of this owner still see
        // destroy.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart(LifecycleOwner owner) {
        getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop(LifecycleOwner owner) {
        getRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
