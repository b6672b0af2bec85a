/*
 * Runs BrowserActivity against a local MockWebServer, using Robolectric's ShadowWebView, which
 * records loads, the WebViewClient, JavaScript interfaces and evaluated scripts. The first test
 * calls the JsBridge named renmerelClient as a page would, has it fetch from the server, and polls
 * for the script sent back. The second clicks the toolbar's share button and feeds the recorded
 * extras into ShareActivity. It then tries shouldOverrideUrlLoading with an .apk, a web link and
 * another scheme. The third checks that H5Activity forwards to /app/browser. RouteRecorder catches
 * every /app/ navigation.
 */
package com.renmerel.activitys.core.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.MediaItem;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.core.ui.share.common.ShareActivity;
import com.renmerel.activitys.core.repository.service.DownloadService;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The browser opens a page served on this machine; its JS bridge answers the page; share, .apk links and schemes. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @Before
    public void forgetServices() throws Exception {
        RouterServices.forget();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * JUnit makes a new test object per method, so each test gets its own server; tests enqueue
     * responses before starting it.
     */
    private final MockWebServer server = new MockWebServer();


    private BrowserActivity open(String url) {
        // BROWSER_TITLE becomes the share item's title in the second test.
        Intent intent = new Intent().putExtra("BROWSER_URL", url).putExtra("BROWSER_TITLE", "A page");
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void loadsThePageAndTheBridgeAnswersItsRequest() throws Exception {
        // Queued before start, so the bridge's request receives this JSON body.
        server.enqueue(new MockResponse().setBody("{\"answer\":42}").addHeader("Content-Type", "application/json"));
        server.start();
        String page = server.url("/page.html").toString();

        BrowserActivity activity = open(page);
        WebView webView = activity.findViewById(R.id.content_wv);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());

        // the page (of the host the bridge trusts) starts and calls the bridge
        shadow.getWebViewClient().onPageStarted(webView, "https://webapp.example/page", null);
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("renmerelClient");
        assertEquals("android", bridge.getPlatform());
        // The request JSON names a callbackId that the answer script must carry back, along with
        // the target url and the method.
        bridge.nativeRequest("{\"callbackId\":\"cb1\",\"url\":\"" + server.url("/api/answer") + "\",\"method\":\"GET\"}");

        // Waits up to 10 seconds for the bridge's request to reach the server, proving it was
        // sent.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/answer", request.getPath());
        String script = null;
        // The answer is evaluated after the network call returns. The loop idles the main looper
        // and sleeps 50 ms, up to 100 times (about 5 s), until the last script mentions cb1.
        for (int i = 0; i < 100 && (script == null || !script.contains("cb1")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            script = shadow.getLastEvaluatedJavascript();
        }
        assertTrue(script, script.startsWith("renmerelClientInvokeJs('cb1', "));
        // The script carries the status code 200 and the server's body.
        assertTrue(script, script.contains("\"code\":200") && script.contains("\"answer\":42"));
    }

    @Test
    public void sharesThePageAndHandlesApkAndOtherLinks() throws Exception {
        server.start();
        String page = server.url("/page.html").toString();
        BrowserActivity activity = open(page);
        WebView webView = activity.findViewById(R.id.content_wv);

        // the share button of the toolbar opens the share panel with the page
        ((android.view.ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(2).performClick();
        // Idling lets the click's navigation run before the recorder is read.
        shadowOf(Looper.getMainLooper()).idle();
        Postcard share = recorder.seen.get(0);
        assertEquals("/app/share", share.getPath());
        MediaItem item = share.getExtras().getParcelable("SHARE_PARCELABLE");
        assertEquals("A page", item.getTitle());

        // the panel's "open in browser" hands the page's address to the system's browser
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser.app";
        info.activityInfo.name = "browser.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
        // The panel starts with the same extras the browser sent to /app/share.
        ShareActivity panel = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtras(share.getExtras())).setup().get();
        panel.findViewById(R.id.actionView).performClick();
        assertEquals(page, shadowOf(panel).getNextStartedActivity().getDataString());

        // an .apk link downloads through DownloadService
        String apk = server.url("/files/app.apk").toString();
        // true means the activity handles the link itself instead of the WebView, here by starting
        // DownloadService with the url under key_download_url.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, apk));
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(apk, download.getStringExtra("key_download_url"));

        // web links stay in the page; other schemes are blocked
        assertTrue(!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://webapp.example/next"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:123"));
        shadowOf(Looper.getMainLooper()).idle();
        // The blocked scheme starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void h5PageForwardsToTheBrowserAndCloses() {
        Intent intent = new Intent().putExtra("H5_URL", "http://127.0.0.1/h5").putExtra("H5_TITLE", "H5");
        com.renmerel.activitys.core.ui.lab.H5Activity h5 =
                Robolectric.buildActivity(com.renmerel.activitys.core.ui.lab.H5Activity.class, intent).setup().get();
        // H5Activity navigates to /app/browser during setup, passing H5_URL and H5_TITLE on as
        // BROWSER_URL and BROWSER_TITLE, then finishes.
        Postcard browser = recorder.seen.get(0);
        assertEquals("/app/browser", browser.getPath());
        assertEquals("http://127.0.0.1/h5", browser.getExtras().getString("BROWSER_URL"));
        assertEquals("H5", browser.getExtras().getString("BROWSER_TITLE"));
        assertTrue(h5.isFinishing());
    }
}
