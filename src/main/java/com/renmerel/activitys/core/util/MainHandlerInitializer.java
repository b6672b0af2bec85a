/*
 * A zero-argument function that creates a Handler on the main Looper; MainHandler passes its
 * single instance to lazy, so it runs at most once.
 */
package com.renmerel.activitys.core.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainHandlerInitializer extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerInitializer INSTANCE = new MainHandlerInitializer();

    MainHandlerInitializer() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
