/*
 * Smooth scroller that replaces the snapPreference passed to calculateDtToFit with the fixedValue
 * given at construction. Each scroll then aligns its target the same way, for example always to
 * the start.
 */
package com.renmerel.activitys.core.ext;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

import kotlin.jvm.internal.Intrinsics;

final class FixedLayoutManager extends LinearSmoothScroller {
    private final int fixedValue;

    public FixedLayoutManager(Context context, int fixedValue) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.fixedValue = fixedValue;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, this.fixedValue);
    }
}
