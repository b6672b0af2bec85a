// Stand-in for the AR SDK's OnGetProductSizeListener: receives a product's material size, or an SDK error code.
package com.netease.insightar.callback;

public interface OnGetProductSizeListener {
    void onSizeGetSucceed(long size);

    void onSizeGetError(int code);
}
