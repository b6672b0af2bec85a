/*
 * An exception type whose constructor requires a non-null Context but keeps nothing from it.
 */
package com.renmerel.activitys.core.helper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextAware extends app.log.exception.LogException {
    public ContextAware(Context ctx) {
        super();
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }
}
