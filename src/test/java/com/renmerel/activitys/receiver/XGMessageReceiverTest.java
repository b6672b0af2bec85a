package com.renmerel.activitys.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.ArticleActivity;
import com.renmerel.activitys.api.ServiceFactory;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** A tapped XG push opens the older article page on the pushed article, which it loads from the server. */
@RunWith(RobolectricTestRunner.class)
public class XGMessageReceiverTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        ServiceFactory.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tappedPushOpensTheArticle() throws Exception {
        XGPushBaseReceiver.deliver(app, new XGMessageReceiver(), new XGPushClickedResult("{\"id\":\"123\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(123L, opened.getLongExtra("key_article_post_id", 0));

        server.enqueue(new MockResponse().setBody("{\"ID\":123,\"title\":\"Mount\",\"content\":\"<p>A quiet mount</p>\",\"like\":\"2\"}"));
        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().contains("/article/123/"));
        WebView web = page.findViewById(R.id.id_webview);
        for (int i = 0; i < 250 && shadowOf(web).getLastLoadData() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<p>A quiet mount</p>"));
    }

    @Test
    public void unreadablePushOpensNothing() {
        XGPushBaseReceiver.deliver(app, new XGMessageReceiver(), new XGPushClickedResult("not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
