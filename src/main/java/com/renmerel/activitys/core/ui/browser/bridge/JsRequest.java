/*
 * Gson-bound request sent from page script: a callback id, URL, method, string data and a string
 * header map, exposed only through getters. There are no setters or constructor arguments, so Gson
 * fills the fields, and any key missing from the JSON leaves its field null.
 */
package com.renmerel.activitys.core.ui.browser.bridge;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public final class JsRequest {

    /**
     * 回调方法名称
     */
    @SerializedName("callbackId")
    private String callbackId;

    /**
     * Request url
     */
    @SerializedName("url")
    private String url;

    /**
     * 请求方法
     */
    @SerializedName("method")
    private String method;

    /**
     * 请求携带的数据
     */
    @SerializedName("data")
    private String data;

    /**
     * 请求头数据
     */
    @SerializedName("header")
    private Map<String, String> header;

    public final String getCallbackId() {
        return callbackId;
    }

    public final String getData() {
        return data;
    }

    public final Map<String, String> getHeader() {
        return header;
    }

    public final String getMethod() {
        return method;
    }

    public final String getUrl() {
        return url;
    }
}
