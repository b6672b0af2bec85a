// Stand-in for the AR SDK's OnGetUpdateStateListener: whether local resources are up to date, or an SDK error code.
package com.netease.insightar.callback;

public interface OnGetUpdateStateListener {
    void onGetUpdateStateSuccess(boolean upToDate);

    void onGetUpdateTimeError(int code);
}
