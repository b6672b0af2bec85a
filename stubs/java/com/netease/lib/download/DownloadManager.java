// Stand-in for the AR SDK's DownloadManager: downloads nothing; a listener added for a task is told at once that it failed.
package com.netease.lib.download;

import android.content.Context;

import com.netease.insightar.utils.LogUtil;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static void init(Context context, String downloadDir) {
        LogUtil.d("DownloadManager", "init: no download in this build");
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(String taskId, DownloadListener listener) {
        if (listener != null) listener.onFailed(taskId);
    }

    public void removeListener(String taskId, DownloadListener listener) {
    }

    public void stopDownload(String taskId) {
        LogUtil.d("DownloadManager", "stop " + taskId + ": nothing runs");
    }
}
