// Stand-in for the AR SDK's OnGetPackageSizeListener: receives the cloud recognition package's size, or an SDK error code.
package com.netease.insightar.callback;

public interface OnGetPackageSizeListener {
    void onGetPackageSize(long size);

    void onGetSizeError(int code);
}
