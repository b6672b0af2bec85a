package com.renmerel.activitys.core.debug.ui.fragment;

import com.renmerel.activitys.core.model.LeanCloudPayload;

import kotlin.jvm.internal.Intrinsics;

public final class PayloadGuard {
    /**
     * The payload is only passed to the check. Nothing is stored.
     */
    public PayloadGuard(LeanCloudPayload leanCloudPayload) {
        Intrinsics.b(leanCloudPayload, "payload");
    }
}
