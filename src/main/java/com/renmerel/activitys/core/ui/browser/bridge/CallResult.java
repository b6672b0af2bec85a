package com.renmerel.activitys.core.ui.browser.bridge;

import d.h.d.l_2;

import java.util.Map;

import i.b0.d.DefaultConstructorMarker;

/**
 * 将返回的值封装在此对象中。
 * [header] Response Header
 * [body] Response Body
 */
public final class CallResult {

    public CallResult(int code, Map<String, String> header, l_2 body) {
    }

    // mask 的各位标记哪些参数取默认值
    public CallResult(int code, Map<String, String> header, l_2 body, int mask, DefaultConstructorMarker marker) {
        // code is always passed through; bit 2 sets header to null and bit 4 sets body to null.
        this(code, (mask & 2) != 0 ? null : header, (mask & 4) != 0 ? null : body);
    }
}
