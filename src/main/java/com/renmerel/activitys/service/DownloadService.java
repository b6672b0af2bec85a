/*
 * Downloads an APK from the key_download_url extra into the app's external cache directory.
 * Progress shows in notification 0, and the system package installer opens at the end.
 * FileDownloader drives the listener: pending builds notificationBuilder, progress updates it, and
 * completed or error post a final ticker and remove it. notificationManager is assigned in
 * onHandleIntent before startDownload. notificationBuilder is created inside pending. Both fields
 * are shared by the callbacks, so they depend on that order. start() only queues the task, so the
 * callbacks arrive after onHandleIntent has returned.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.renmerel.activitys.R;
import com.renmerel.activitys.application.RenmerelApplication;
import app.log.Logger;
import com.renmerel.activitys.util.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;

public class DownloadService extends IntentService {

  private final String logTag = "DownloadService";

  /**
   * Created in pending and reused by progress, completed and error for the same notification id 0.
   */
  private NotificationCompat.Builder notificationBuilder;
  private NotificationManager notificationManager;

  public DownloadService() {
    super("DownloadService");
  }

  /**
   * 下载 apk 文件，在通知栏显示进度，下载完成后打开安装界面。
   *
   * @param url 要下载的文件 api
   */
  private void startDownload(final String url) {
    // The file name comes from StringUtils.toFileName(url) plus ".apk", so the same URL always
    // maps to the same cache path.
    final String path = RenmerelApplication.getInstance().getExternalCacheDir().getAbsolutePath()
        + File.separator
        + StringUtils.toFileName(url) + ".apk";
    Logger.debug(logTag, path);
    FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
      @Override protected void completed(BaseDownloadTask baseDownloadTask) {
        Logger.debug(logTag, "complete");
        // When the downloader reuses an existing file, the finishing ticker is skipped but the
        // installer still opens.
        if (!baseDownloadTask.isReusedOldFile()) {
          // 下载完成
          notificationBuilder.setTicker(getResources().getString(R.string.download_complete));
          notificationManager.notify(0, notificationBuilder.build());
          // Posting and then cancelling at once flashes the ticker and removes the ongoing
          // progress entry.
          notificationManager.cancel(0);
        }

        // 安装 apk 文件
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.fromFile(new File(path)),
            "application/vnd.android.package-archive");
        startActivity(installIntent);
      }

      @Override
      protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        Logger.debug(logTag, "progress");
        // 更新通知
        notificationBuilder.setProgress(totalBytes, soFarBytes, false);
        notificationManager.notify(0, notificationBuilder.build());
      }

      @Override protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        Logger.debug(logTag, "pending");

        // 创建通知
        notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
        notificationBuilder.setDefaults(4)
            .setOngoing(true)
            .setPriority(1)
            .setTicker(getResources().getString(R.string.start_download))
            .setContentTitle(getResources().getString(R.string.is_downloading))
            .setSmallIcon(R.drawable.status_bar_icon_download);
        notificationManager.notify(0, notificationBuilder.build());
      }

      @Override protected void warn(BaseDownloadTask baseDownloadTask) {
        Logger.debug(logTag, "warn");
      }

      @Override protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
        Logger.debug(logTag, "error=>" + e.getMessage());
        // 下载失败
        if (notificationBuilder != null) {
          notificationBuilder.setTicker(getResources().getString(R.string.download_fail));
          notificationManager.notify(0, notificationBuilder.build());
          notificationManager.cancel(0);
        }
      }

      @Override
      protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        Logger.debug(logTag, "pause");
      }
    }).start();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Logger.debug(logTag, "destroy download service");
  }

  @Override public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    Logger.debug(logTag, "start download service");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Assigned here, before startDownload, because every listener callback uses it.
    notificationManager =
        (NotificationManager) RenmerelApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

    String url = intent.getStringExtra("key_download_url");
    startDownload(url);
  }
}
