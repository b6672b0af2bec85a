// Stand-in for the AR SDK's OnPreparingListener: material download progress, materials ready, or an SDK error code.
package com.netease.insightar.callback;

public interface OnPreparingListener {
    void onMaterialDownloadProgress(String eventId, int progress);

    void onMaterialPrepared(String eventId);

    void onMaterialGetError(String eventId, int code);
}
