package com.renmerel.activitys.core.ui.index.card;

import f.a.k0.f_2;

import i.b0.c.b;

/**
 * Lets a function object be passed where a consumer is expected, so that each value it receives is
 * forwarded to the function.
 */
final class FunctionConsumer implements f_2 {
    private final b function;

    FunctionConsumer(b function) {
        this.function = function;
    }

    @Override
    public final void a(Object obj) {
        function.a(obj);
    }
}
