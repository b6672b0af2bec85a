// Stand-in for the AR SDK's obfuscated downloader com.netease.a.a.a_2 (by the name the SDK code uses): downloads nothing; every task fails.
package com.netease.a.a;

import com.netease.insightar.utils.LogUtil;

import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** The downloader. */
    public static a_2 a() {
        return INSTANCE;
    }

    /** Starts a task that would fetch each url to the path at the same index: no network here, so nothing is fetched. */
    public void a(String taskId, List<String> urls, List<String> paths) {
        LogUtil.e("Downloader", "no download in this build: task " + taskId);
    }

    /** Registers a task's callback; as no task runs here, it is told at once that the task failed. */
    public void a(String taskId, b_2 callback) {
        if (callback != null) callback.c(taskId);
    }

    /** Unregisters a task's callback (none is kept). */
    public void b(String taskId, b_2 callback) {
    }
}
