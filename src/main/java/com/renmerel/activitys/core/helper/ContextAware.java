package com.renmerel.activitys.core.helper;

import android.content.Context;

import i.b0.d.k_2;

/**
 * The ctx argument is null-checked but never stored.
 */
public final class ContextAware extends d.j.a.a.i.a.d.a_2 {
    public ContextAware(Context ctx) {
        super();
        k_2.b(ctx, "ctx");
    }
}
