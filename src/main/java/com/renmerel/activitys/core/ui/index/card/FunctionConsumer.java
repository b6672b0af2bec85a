/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer, handing it each value and
 * discarding its result.
 */
package com.renmerel.activitys.core.ui.index.card;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        function.invoke(obj);
    }
}
