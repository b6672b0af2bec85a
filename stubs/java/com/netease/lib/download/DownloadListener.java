// Stand-in for the AR SDK's DownloadListener: the states of one download task.
package com.netease.lib.download;

public interface DownloadListener {
    void onStart(String taskId);

    void onProgress(String taskId, int progress);

    void onPaused(String taskId);

    void onComplete(String taskId);

    void onFailed(String taskId);
}
