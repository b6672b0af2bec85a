/*
 * Creates a new helper bound to the given Context, and throws if the Context is null.
 */
package com.renmerel.activitys.core.helper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class HelperModule {
    public final UmengMgr createHelper(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        return new UmengMgr(ctx);
    }
}
