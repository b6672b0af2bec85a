// Stand-in for the AR SDK's HttpResponse: an HTTP answer's body, to be read as text.
package com.netease.lib.http;

import okhttp3.ResponseBody;

public class HttpResponse {
    private final ResponseBody body;

    public HttpResponse(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }
}
