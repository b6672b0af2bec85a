package com.renmerel.activitys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renmerel.activitys.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** The APK that a download link names comes down with a notification and is handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static ApiServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** FileDownloader's own service, bound in this process as the system would bind it. */
    @Before
    public void bindDownloader() {
        app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        Intent bind = new Intent(app, type);
        FileDownloadService service = Robolectric.buildService(type, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(bind));
    }

    /** Runs the service with the browser's intent; answers the installer's intent once the download ends. */
    private Intent download(String url) throws Exception {
        Intent intent = new Intent(app, DownloadService.class).putExtra("key_download_url", url);
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent().get();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // filedownloader posts its callbacks with a delay
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                // the notification it showed while downloading, told done and taken away
                Field builder = DownloadService.class.getDeclaredField("notificationBuilder");
                builder.setAccessible(true);
                Notification shown = ((NotificationCompat.Builder) builder.get(service)).build();
                assertEquals(app.getString(R.string.is_downloading), shown.extras.getString(Notification.EXTRA_TITLE));
                assertEquals(app.getString(R.string.download_complete), shown.tickerText.toString());
                assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
                return started;
            }
        }
        return null;
    }

    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        Intent install = download(server.baseUrl() + "download/renmerel-4.2.0.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertTrue(apk.getEntry("assets/version") != null);
        }
    }
}
