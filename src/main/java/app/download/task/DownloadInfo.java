package app.download.task;

public class DownloadInfo {

  public int size = 0;
  public String title = "";
  public String url = "";
  public int threadCount = 0;
  public String filePath = "";

  /**
   * Stores the arguments as given; call isValid before starting a download.
   */
  public DownloadInfo(String title, int size, String url, int threadCount, String filePath) {
    this.title = title;
    this.size = size;
    this.url = url;
    this.threadCount = threadCount;
    this.filePath = filePath;
  }

  /**
   * Model is valid when size of download is greater than zero,
   * thread count is greater than zero and url is not empty
   */
  public boolean isValid() {
    return size > 0 && threadCount > 0 && url != null && !url.isEmpty();
  }
}
