/*
 * Callbacks for per-part downloaded bytes with their File, and per-task progress.
 */
package app.download.task;

import java.io.File;

public interface ProgressListener {

  void onPartDownloaded(int taskId, int partId, int downloadedBytes, File file);
  void onTaskProgress(int taskId, DownloadInfo info);
}
