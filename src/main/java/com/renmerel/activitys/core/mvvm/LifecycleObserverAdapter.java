/*
 * Turns the single onStateChanged callback of GenericLifecycleObserver into one method per event,
 * so a subclass overrides only the events it needs. The lifecycle calls onStateChanged on each
 * transition, and the switch passes the owner on to the matching method.
 */
package com.renmerel.activitys.core.mvvm;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer with one method per event, all doing nothing: subclasses override the ones
 * they need.
 */
public abstract class LifecycleObserverAdapter implements GenericLifecycleObserver {

    public void onCreate(LifecycleOwner owner) {
    }

    public void onStart(LifecycleOwner owner) {
    }

    public void onResume(LifecycleOwner owner) {
    }

    public void onPause(LifecycleOwner owner) {
    }

    public void onStop(LifecycleOwner owner) {
    }

    public void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            // ON_ANY is never dispatched as an event itself, so this branch is reached by no event
            // the lifecycle sends.
            default:
                break;
        }
    }
}
