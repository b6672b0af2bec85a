/*
 * Holds one push payload in a public, mutable field so that a JSON mapper can fill it and read it.
 */
package com.renmerel.activitys.core.debug.ui.fragment;

import com.renmerel.activitys.core.model.LeanCloudPayload;

import kotlin.jvm.internal.Intrinsics;

public final class PushMessage {
    /** The message's payload, under the key the push receiver reads ("payload"); not final, as JsonUtil writes no final field. */
    public LeanCloudPayload payload;

    /**
     * The payload is passed to the check, then kept.
     */
    public PushMessage(LeanCloudPayload leanCloudPayload) {
        // A null payload throws here with the parameter name payload, so this constructor never
        // stores null.
        Intrinsics.checkParameterIsNotNull(leanCloudPayload, "payload");
        this.payload = leanCloudPayload;
    }
}
