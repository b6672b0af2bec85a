// Stand-in for the AR SDK's OnGetSpecificModelCallback: receives one model's status, or an SDK error code.
package com.netease.insightar.callback;

import com.netease.insightar.entity.ModelStatus;

public interface OnGetSpecificModelCallback {
    void onGetModelSuccess(ModelStatus status);

    void onGetModelError(int code);
}
