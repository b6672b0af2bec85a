// Stand-in for the AR SDK's OnResultBackListener: progress, done, or an SDK error code of a package preparation.
package com.netease.insightar.callback;

public interface OnResultBackListener {
    void getResultProgress(int progress);

    void getResultDone();

    void getResultError(int code);
}
