/*
 * Callback that pairs a state-change notice, taking a ProgressListener and DownloadInfo, with
 * cancel.
 */
package app.download.task;

public interface DownloadListener {

  void onStateChanged(ProgressListener progressListener, DownloadInfo info);
  void cancel();
}
