// Stand-in for the AR SDK's obfuscated download callback com.netease.a.a.b_2 (by the name the SDK code uses): one task's events.
package com.netease.a.a;

public interface b_2 {
    /** The task was cancelled. */
    void a(String taskId);

    /** Progress of the task, in percent. */
    void a(String taskId, int progress);

    /** The task's files are all downloaded. */
    void b(String taskId);

    /** The task failed. */
    void c(String taskId);

    /** The task was paused. */
    void d(String taskId);
}
