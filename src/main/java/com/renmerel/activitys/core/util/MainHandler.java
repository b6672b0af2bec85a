/*
 * Hands out one Handler bound to the main Looper, created on the first getMain call.
 */
package com.renmerel.activitys.core.util;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainHandler {

    private MainHandler() {
    }

    public static final MainHandler instance = new MainHandler();

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one Handler.
     */
    private static final Lazy<Handler> mainLazy =
            LazyKt.lazy(MainHandlerInitializer.INSTANCE);

    public final Handler getMain() {
        return mainLazy.getValue();
    }
}
