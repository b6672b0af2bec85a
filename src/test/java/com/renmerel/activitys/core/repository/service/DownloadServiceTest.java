/*
 * Binds FileDownloader's separate-process service within this process and opens BrowserActivity on
 * the server's base URL. The browser's WebViewClient is handed an APK link, which starts
 * DownloadService. The test runs that service, then pumps the main looper until an activity start
 * appears: the installer's intent. It then checks the notification through the service's private
 * notificationBuilder. The intent must give a content URI under the app's file provider, whose
 * stream is a zip holding assets/version.
 */
package com.renmerel.activitys.core.repository.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.webkit.WebView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renmerel.activitys.R;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ui.browser.BrowserActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The APK that a link in the in-app browser names comes down with a notification and is handed to the installer at a content URI. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    private Application app;

    /** FileDownloader's own service, bound in this process as the system would bind it. */
    @Before
    public void bindDownloader() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        Intent bind = new Intent(app, type);
        FileDownloadService service = Robolectric.buildService(type, bind).create().get();
        // Maps bindService for this component to the service's binder, so the library's client
        // binds here without a second process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(bind));
    }

    /** Taps the link in the browser and runs the service it starts; answers the installer's intent once the download ends. */
    private Intent download(String url) throws Exception {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("BROWSER_URL", server.api.baseUrl())).setup().get();
        WebView page = browser.findViewById(R.id.content_wv);
        // true means the browser handled the link itself instead of loading it in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Intent intent = shadowOf(browser).getNextStartedService();
        // handleIntent runs the service's work synchronously on the test thread.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent().get();
        // Runs for up to 10 s of real time in 20 ms steps.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // filedownloader posts its callbacks with a delay
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                // the notification it showed while downloading, told done and taken away
                Field builder = DownloadService.class.getDeclaredField("notificationBuilder");
                builder.setAccessible(true);
                Notification shown = ((NotificationCompat.Builder) builder.get(service)).build();
                // The title still reads "is downloading" while the ticker reports completion: the
                // builder was updated on finish, not rebuilt.
                assertEquals(app.getString(R.string.is_downloading), shown.extras.getString(Notification.EXTRA_TITLE));
                assertEquals(app.getString(R.string.download_complete), shown.tickerText.toString());
                // Notification id 0 is no longer showing.
                assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
                return started;
            }
        }
        // Timeout: the caller then fails on a null intent.
        return null;
    }

    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        Intent install = download(server.api.baseUrl() + "download/renmerel-4.2.0.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getScheme());
        assertEquals("com.renmerel.activitys.fileprovider", install.getData().getAuthority());
        // Opened through the ContentResolver, so the file provider must actually serve the URI.
        try (ZipInputStream apk = new ZipInputStream(app.getContentResolver().openInputStream(install.getData()))) {
            ZipEntry entry;
            // Scans entries until assets/version or the end; entry is null only if it was never
            // found.
            while ((entry = apk.getNextEntry()) != null && !entry.getName().equals("assets/version")) {
            }
            assertNotNull(entry);
        }
    }
}
