/*
 * Holds a bridge call's integer code, a Payload and a header map, with a second constructor that
 * fills in defaults picked by a bit mask.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CallParams {
    private int code;
    private Payload payload;
    private Map<String, Object> header;

    public CallParams(int code, Payload payload, Map<String, Object> header) {
        this.code = code;
        this.payload = payload;
        this.header = header;
    }

    // mask 的各位标记哪些参数取默认值
    public CallParams(int code, Payload payload, Map<String, Object> header, int mask,
                      DefaultConstructorMarker marker) {
        // For example, mask 5 gives code 0 and a null header but keeps the given payload; the
        // marker argument is never read.
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? null : payload, (mask & 4) != 0 ? null : header);
    }
}
