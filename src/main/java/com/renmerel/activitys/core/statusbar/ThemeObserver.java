/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer so theme changes can call it.
 */
package com.renmerel.activitys.core.statusbar;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ThemeObserver<T> implements Consumer<T> {
    private final Function1<T, Unit> callback;

    ThemeObserver(Function1<T, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        // A callback that returns null instead of Unit makes this throw.
        Intrinsics.checkExpressionValueIsNotNull(callback.invoke(t), "invoke(...)");
    }
}
