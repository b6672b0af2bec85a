/*
 * Wraps a bridge call's reply as a status code, a string header map and a Gson JSON body, all set
 * once through the constructors.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import com.google.gson.JsonElement;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 将返回的值封装在此对象中。
 * [header] Response Header
 * [body] Response Body
 */
public final class CallResult {
    private int code;
    private Map<String, String> header;
    private JsonElement body;

    public CallResult(int code, Map<String, String> header, JsonElement body) {
        this.code = code;
        this.header = header;
        this.body = body;
    }

    // mask 的各位标记哪些参数取默认值
    public CallResult(int code, Map<String, String> header, JsonElement body, int mask, DefaultConstructorMarker marker) {
        // Only bits 2 and 4 are read, so code is always taken as given; mask 6 nulls both header
        // and body, and mask 2 nulls just the header.
        this(code, (mask & 2) != 0 ? null : header, (mask & 4) != 0 ? null : body);
    }
}
