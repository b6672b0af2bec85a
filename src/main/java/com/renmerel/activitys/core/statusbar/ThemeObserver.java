package com.renmerel.activitys.core.statusbar;

import f.a.k0.Consumer;
import i.Unit;
import i.b0.c.Function1;
import i.b0.d.Intrinsics;

/**
 * Adapts a callback to an Rx consumer and discards the Unit it returns.
 */
final class ThemeObserver<T> implements Consumer<T> {
    private final Function1<T, Unit> callback;

    ThemeObserver(Function1<T, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        Intrinsics.a(callback.invoke(t), "invoke(...)");
    }
}
