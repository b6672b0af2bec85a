/*
 * Downloads an APK from a URL passed in the start intent, shows its progress in a status-bar
 * notification, and opens the package installer on the finished file. onHandleIntent fetches the
 * NotificationManager and hands the URL to startDownload, which builds a FileDownloader task whose
 * listener does the rest of the work. The callbacks share the notificationManager and
 * notificationBuilder fields: pending creates the builder, and progress and completed update it.
 * All notifications use id 0, so each post replaces the previous one.
 */
package com.renmerel.activitys.core.repository.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.log.Logger;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.util.StringUtil;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;

public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    /**
     * Built in pending. progress and completed assume it already exists, while error creates one
     * when it is missing.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The name passed to the superclass labels the IntentService worker thread.
     */
    public DownloadService() {
        super("DownloadService");
    }

    private void startDownload(String url) {
        // Naming the file by the MD5 hex of the URL gives each URL one fixed path under the app's
        // external "download" directory, so the same URL always targets the same file.
        File localFile = new File(getExternalFilesDir("download"), StringUtil.md5Hex(url) + ".apk");
        final String path = localFile.getAbsolutePath();
        Logger.debug("DownloadService", path);
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(path);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.error("DownloadService", "error=>" + e.getMessage());
                // error can arrive before pending has built a builder, so a minimal one with only
                // the icon is made here.
                if (notificationBuilder == null) {
                    notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
                    notificationBuilder.setSmallIcon(DrawableIds.status_bar_icon_download);
                }
                notificationBuilder.setTicker(getResources().getString(StringRes.download_fail));
                // Posting the failure ticker and then cancelling id 0 takes the download
                // notification off the status bar.
                notificationManager.notify(0, notificationBuilder.build());
                notificationManager.cancel(0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "pause");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "progress");
                // The arguments are max, current and indeterminate. With 500 of 2000 bytes
                // received, the bar is a quarter full.
                notificationBuilder.setProgress(totalBytes, soFarBytes, false);
                notificationManager.notify(0, notificationBuilder.build());
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Logger.debug("DownloadService", "warn");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.debug("DownloadService", "complete");
                // When the library reports that it reused an existing file, no completion notice
                // is posted and the installer opens directly.
                if (!task.isReusedOldFile()) {
                    notificationBuilder.setTicker(getResources().getString(StringRes.download_complete));
                    notificationManager.notify(0, notificationBuilder.build());
                    notificationManager.cancel(0);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // new task, with read permission granted on the uri
                intent.setFlags(268435457);
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getBaseContext(), "com.renmerel.activitys.fileprovider", new File(path));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "pending");
                // A fresh builder for each download replaces any earlier one. Ongoing keeps the
                // notification from being swiped away while the transfer runs.
                notificationBuilder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
                notificationBuilder.setDefaults(4);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setPriority(1);
                notificationBuilder.setTicker(getResources().getString(StringRes.start_download));
                notificationBuilder.setContentTitle(getResources().getString(StringRes.is_downloading));
                notificationBuilder.setSmallIcon(DrawableIds.status_bar_icon_download);
                notificationManager.notify(0, notificationBuilder.build());
            }
        });
        // start only queues the task, and the listener callbacks above carry out everything that
        // follows.
        task.start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetched before startDownload because every listener callback posts through this field.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String url = intent.getStringExtra("key_download_url");
        startDownload(url);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.debug("DownloadService", "start download service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("DownloadService", "destroy download service");
    }
}
