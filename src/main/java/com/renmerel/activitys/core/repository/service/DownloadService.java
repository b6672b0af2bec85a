package com.renmerel.activitys.core.repository.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.log.Logger;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.StringResources;
import com.renmerel.activitys.core.util.StringUtil;
import com.renmerel.android.common.provider.FileProvider;

import d.m.a.a_2;
import d.m.a.d_2;
import d.m.a.m_2;
import d.m.a.v.b;

import java.io.File;

public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    private void startDownload(String url) {
        File localFile = new File(getExternalFilesDir("download"), StringUtil.md5Hex(url) + ".apk");
        final String path = localFile.getAbsolutePath();
        Logger.debug("DownloadService", path);
        a_2 task = m_2.a().a(url);
        task.a(path);
        task.a(new d_2() {
            @Override
            protected void a(a_2 task, Throwable e) {
                Logger.error("DownloadService", "error=>" + e.getMessage());
                notificationBuilder.c(getResources().getString(StringResources.download_fail));
                notificationManager.notify(0, notificationBuilder.a());
                notificationManager.cancel(0);
            }

            @Override
            protected void a(a_2 task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "pause");
            }

            @Override
            protected void c(a_2 task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "progress");
                notificationBuilder.setProgress(totalBytes, soFarBytes, false);
                notificationManager.notify(0, notificationBuilder.a());
            }

            @Override
            protected void d(a_2 task) {
                Logger.debug("DownloadService", "warn");
            }

            @Override
            protected void b(a_2 task) {
                Logger.debug("DownloadService", "complete");
                if (!task.E()) {
                    notificationBuilder.c(getResources().getString(StringResources.download_complete));
                    notificationManager.notify(0, notificationBuilder.a());
                    notificationManager.cancel(0);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // new task, with read permission granted on the uri
                intent.setFlags(268435457);
                Uri uri = FileProvider.getUriForFile(getBaseContext(), "com.renmerel.activitys.fileprovider", new File(path));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            protected void b(a_2 task, int soFarBytes, int totalBytes) {
                Logger.debug("DownloadService", "pending");
                notificationBuilder = new NotificationCompat.Builder(b.a());
                notificationBuilder.a(4);
                notificationBuilder.c(true);
                notificationBuilder.b(1);
                notificationBuilder.c(getResources().getString(StringResources.start_download));
                notificationBuilder.b(getResources().getString(StringResources.is_downloading));
                notificationBuilder.c(DrawableIds.status_bar_icon_download);
                notificationManager.notify(0, notificationBuilder.a());
            }
        });
        task.L();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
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
