package com.renmerel.activitys.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each renmerel:// host the matcher knows, and any other host, lands on its ARouter path. */
@RunWith(RobolectricTestRunner.class)
public class RenmerelSchemeHandlerActivityTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    /**
     * Drops ARouter's cached services so they are built again against this test's application
     * rather than an earlier test's.
     */
    @Before
    public void forgetServices() throws Exception {
        RouterServices.forget();
    }

    /**
     * Each link must cause exactly one navigation. Removing it leaves the list empty for the next
     * call, so each check sees only its own link's postcard.
     */
    private Postcard open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class, intent).setup();
        assertEquals(link, 1, recorder.seen.size());
        return recorder.seen.remove(0);
    }

    @Test
    public void eachHostLandsOnItsRoute() {
        Postcard post = open("renmerel://post/42");
        assertEquals("/app/post", post.getPath());
        // The id from the link's path becomes a query parameter on the postcard's uri.
        assertEquals("42", post.getUri().getQueryParameter("POST_WORD_PRESS_ID"));

        assertEquals("42", open("renmerel://article/42").getUri().getQueryParameter("POST_WORD_PRESS_ID"));

        Postcard feature = open("renmerel://feature/7");
        assertEquals("/app/post", feature.getPath());
        assertEquals("7", feature.getUri().getQueryParameter("POST_SSO_ID"));

        // The encoded link parameter arrives decoded under BROWSER_URL, and allow_scheme=1 is
        // carried on as disable_block=1.
        Postcard browser = open("renmerel://browser/internal?link=http%3A%2F%2F127.0.0.1%2Fpage&allow_scheme=1");
        assertEquals("/app/browser", browser.getPath());
        assertEquals("http://127.0.0.1/page", browser.getUri().getQueryParameter("BROWSER_URL"));
        assertEquals("1", browser.getUri().getQueryParameter("disable_block"));

        // my/collection is one of the renamed routes, so it does not become /app/my/collection.
        assertEquals("/app/my_favorite", open("renmerel://my/collection").getPath());

        // An unknown host and path are joined into the route unchanged: user_center/reputation
        // gives /app/user_center/reputation, and tab=2 passes through as it was.
        Postcard other = open("renmerel://user_center/reputation?tab=2");
        assertEquals("/app/user_center/reputation", other.getPath());
        assertEquals("2", other.getUri().getQueryParameter("tab"));
        assertEquals("/app/index", open("renmerel://index").getPath());
    }

    @Test
    public void anExternalBrowserLinkIsHandedToTheSystem() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser.app";
        info.activityInfo.name = "browser.app.Main";
        // Registers an activity that resolves the plain VIEW intent for the page, so the hand-off
        // to the system has a target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, info);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("renmerel://browser/external?link=http%3A%2F%2F127.0.0.1%2Fpage"));
        RenmerelSchemeHandlerActivity activity = Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class, intent).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/page", started.getDataString());
        // The external case never goes through ARouter.
        assertEquals(0, recorder.seen.size());
        // a browser link without a target goes nowhere
        activity = Robolectric.buildActivity(RenmerelSchemeHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("renmerel://browser/other"))).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, recorder.seen.size());
    }
}
