/*
 * Drives the /app/post route through ARouter with an article id and checks that the app's routing
 * ends in a PostFragment showing that article's title. The server is started once per class. Its
 * address goes both into the RenmerelApplication property, which exists before the application
 * starts, and into RetrofitRegistry. RouterServices.forget() before each test drops the
 * ARouter-held core service. The test polls twice: first for the started intent, because
 * navigation completes off the test thread, then for the fragment tagged ROOT_FRAGMENT, because
 * the article loads asynchronously.
 */
package com.renmerel.activitys.core.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.OpenedScreens;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.ui.post.article.PostFragment;
import com.renmerel.activitys.core.ui.post.article.PostFragmentTest;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** `/app/post` with an article's id: PostActivity loads it from the server and shows it in PostFragment. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Set in BeforeClass, so the property is already there when Robolectric creates the
        // application for the test.
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
        RetrofitRegistry.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared so that later test classes do not pick up this server's address.
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Before
    public void freshCoreService() throws Exception {
        RouterServices.forget();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anArticleRouteOpensTheArticle() throws Exception {
        // POST_SSO_ID carries the article id, 101 here, whose title is asserted at the end.
        ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", 101L).navigation(RuntimeEnvironment.getApplication());
        Intent opened = null;
        // Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about two seconds. If nothing
        // starts, opened stays null and assertNotNull fails.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        // The activity class is read from the started intent, so the test builds whichever
        // activity the route resolved to.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, opened).setup().get();

        Fragment shown = null;
        // Each round sleeps 30 ms and advances the main looper 100 ms, giving the article load
        // time to attach the root fragment.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = activity.getSupportFragmentManager().findFragmentByTag("ROOT_FRAGMENT");
        }
        assertTrue(shown instanceof PostFragment);
        assertEquals("A quieter telescope mount", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
