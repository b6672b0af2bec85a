/*
 * Describes a call by function name, string data and an async flag; Gson reads and writes the name
 * under the JSON key "function_name".
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JsCall {
    @SerializedName("function_name")
    private String funcName;
    private String data;
    private boolean async;

    public JsCall(String funcName, String data, boolean async) {
        this.funcName = funcName;
        this.data = data;
        this.async = async;
    }

    // mask 的各位标记哪些参数取默认值
    public JsCall(String funcName, String data, boolean async, int mask, DefaultConstructorMarker marker) {
        // funcName is always kept; bit 2 replaces data with null and bit 4 forces async to false,
        // so mask 6 gives a synchronous call with no data.
        this(funcName, (mask & 2) != 0 ? null : data, (mask & 4) != 0 ? false : async);
    }

    public final void setEnabled(boolean enabled) {

    }
}
