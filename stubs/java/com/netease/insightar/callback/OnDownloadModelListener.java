// Stand-in for the AR SDK's OnDownloadModelListener: the states of one model download (failures carry an SDK error code).
package com.netease.insightar.callback;

public interface OnDownloadModelListener {
    void onDownloadPaused();

    void onDownloadProgress(String taskId, int progress);

    void onDownloadComplete(String taskId);

    void onDownloadFailed(int code);
}
