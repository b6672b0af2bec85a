// Stand-in for the AR SDK's OnResultListener: a request's answer, parsed (from either response form the SDK code uses), or its failure.
package com.netease.okhttputil.callback;

import com.netease.lib.http.HttpResponse;

import java.io.IOException;

import okhttp3.Response;

public interface OnResultListener<T> {
    default T onParseResponse(HttpResponse response) throws IOException {
        throw new IOException("no parser for this response");
    }

    default T onParseResponse(Response response) throws IOException {
        return onParseResponse(new HttpResponse(response.body()));
    }

    void onResponse(T result);

    void onFailure(Exception e);
}
