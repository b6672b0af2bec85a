package com.renmerel.activitys.core.helper;

import android.content.Context;

import i.b0.d.k_2;

public final class HelperModule {
    /**
     * Makes a new Helper on every call; nothing is cached here.
     */
    public final Helper createHelper(Context ctx) {
        k_2.b(ctx, "ctx");
        return new Helper(ctx);
    }
}
