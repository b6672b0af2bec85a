/*
 * Serializable record of one download's saved state: where it is saved and under what file name,
 * its segment list, thread count, whether it is completed and resumable, the server's etag and the
 * last error message. Every getter except getErrorMessage routes its field through passThrough,
 * which returns its argument unchanged, so primitive fields are boxed and then unboxed on the way
 * out.
 */
package app.download.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadTaskInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private String savePath;
  /**
   * Raw list, so no element type is fixed here and readers must cast what they take out.
   */
  private ArrayList segments;
  private int threadCount;
  private boolean completed;
  /**
   * Starts true, so a fresh record counts as resumable until setResumable(false) is called.
   */
  private boolean resumable = true;
  private String fileName;
  private String etag;
  private String errorMessage;

  private static <T> T passThrough(final T object) {
    return object;
  }

  public String getSavePath() {
    return passThrough(savePath);
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public ArrayList getSegments() {
    return passThrough(segments);
  }

  public void setSegments(ArrayList segments) {
    this.segments = segments;
  }

  public boolean isCompleted() {
    return passThrough(completed);
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public String getEtag() {
    return passThrough(etag);
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public boolean isResumable() {
    return passThrough(resumable);
  }

  public void setResumable(boolean resumable) {
    this.resumable = resumable;
  }

  public String getFileName() {
    return passThrough(fileName);
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getThreadCount() {
    return passThrough(threadCount);
  }

  public void setThreadCount(int threadCount) {
    this.threadCount = threadCount;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

}
