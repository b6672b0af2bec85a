/*
 * Gives the older screens the names they call, addDisposable and addSubscription, and forwards
 * each one unchanged to the parent class's submit and subscribe.
 */
package com.renmerel.activitys.core.base.ui.activity;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The older screens' base: the built core.base.BaseActivity (core service, swipe back, the
 * disposables ended in onDestroy) with the names those screens call.
 */
public abstract class BaseActivity extends com.renmerel.activitys.core.base.BaseActivity {

    /** A second back press within this many milliseconds of the first one leaves the screen. */
    protected final long backPressInterval = 2000L;

    /** Keeps the disposable until the activity is destroyed. */
    protected void addDisposable(Disposable disposable) {
        // Nothing is kept here: the disposable goes straight to the parent's submit, which decides
        // how long it lives.
        submit(disposable);
    }

    /** Subscribes on the io thread, delivers on the main thread, and ends with the activity. */
    protected <T> void addSubscription(Single<T> source, Consumer<T> onNext) {
        subscribe(source, onNext);
    }
}
