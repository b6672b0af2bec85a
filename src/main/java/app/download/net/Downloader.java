/*
 * Contract for a download client: download writes into a caller's stream and returns an int, and
 * cancel and close end it.
 */
package app.download.net;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Download client
 */
public interface Downloader {

  int download(String start, OutputStream outputToWrite, int downloaded, int threadId)
      throws IOException, DownloadException;

  void cancel();

  void close();
}
