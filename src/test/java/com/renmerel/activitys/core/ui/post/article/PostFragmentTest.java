/*
 * Opens an article by fetching its Post through ApiRepository.getPost, awaiting the coroutine
 * Deferred with runBlocking, and passing it with PostFragment's class name to the common
 * FragmentActivity host. The fragment then runs with a fully loaded entity. Server, base-url
 * property and RetrofitRegistry are set once per class. Tests that need an account call signIn
 * before open, so the fragment reads the stored token when it starts. Asynchronous results are
 * polled with waitFor, which gives up silently, so every test asserts its condition again after
 * waiting. Server state is then confirmed through the same repository.
 */
package com.renmerel.activitys.core.ui.post.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renmerel.activitys.OpenedScreens;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.router.RouterServices;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.SizeLevel;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.ui.post.article.video.VideoWebViewClient;
import com.renmerel.activitys.core.ui.post.article.widget.FontSeekBar;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;

/**
 * An article from the server stand-in, shown as PostActivity shows it (the post that ApiRepository.getPost
 * gives, under "BUNDLE_KEY_ENTITY", in the app's fragment host): title and body, related articles, the
 * browsing history; a clap and a favourite reach the server (signed out, a favourite asks for the login); the font
 * size set in the options; the images shown once the page has loaded (not in text mode), a tap opening the gallery on
 * them; a video post's video, whose full-screen button opens the full-screen page.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFragmentTest {

    @Rule
    public final RouteRecorder recorder = new RouteRecorder();

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static ApiServer server;

    /** Before the Application starts: it hands the address to the app, whose ARouter services start with it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
        // RetrofitRegistry gets the same address as the property, so both routes to the server
        // agree.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** ARouter keeps its providers for the JVM: the core service is made again over this test's app component. */
    @Before
    public void freshCoreService() throws Exception {
        RouterServices.forget();
    }

    /**
     * Each round sleeps 30 ms for background threads, then runs main-looper tasks due within the
     * next 100 ms. It ends as soon as the condition holds, or after 100 rounds without failing.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static ApiRepository api() {
        return AppComponent.get().provideRepositoryComponent();
    }

    /** Signs the seeded reader in, as the login screen leaves it: a token and the account's id. */
    static void signIn() throws Exception {
        // The token is fetched synchronously with execute(), so it exists before the preferences
        // are written.
        String token = api().requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password",
                "reader@example.com", "secret123").execute().body().getAccessToken();
        // commit() writes synchronously, so the token and the user id 1 are in "renmerel_data"
        // before open builds the fragment.
        RuntimeEnvironment.getApplication().getSharedPreferences("renmerel_data", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putLong("user_id", 1L).commit();
    }

    @SuppressWarnings("unchecked")
    static FragmentActivity open(long id) throws Exception {
        Deferred<Post> loading = api().getPost(id);
        Post post = (Post) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2) (scope, continuation) -> loading.await((Continuation) continuation));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, com.renmerel.android.common.ui.activity.FragmentActivity.class)
                .putExtra("BUNDLE_KEY_FRAGMENT", PostFragment.class.getName())
                .putExtra("BUNDLE_KEY_ENTITY", post);
        FragmentActivity activity = Robolectric.buildActivity(
                com.renmerel.android.common.ui.activity.FragmentActivity.class, intent).setup().get();
        // Runs UI work posted during setup so that title and body are in place when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anArticleShowsItsBodyAndRelatedArticlesAndIsRecorded() throws Exception {
        FragmentActivity activity = open(101);

        assertEquals("A quieter telescope mount", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        WebView body = activity.findViewById(R.id.content_wv);
        // The body is loaded with loadDataWithBaseURL. It must contain the article text, and
        // "$articleContent" must have been replaced.
        String page = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("The team showed us how it works"));
        assertFalse(page.contains("$articleContent"));

        ViewGroup related = activity.findViewById(R.id.articles_ll);
        // Related articles fill in asynchronously. Their container's parent must become visible,
        // and no entry may repeat the current article's title.
        waitFor(() -> related.getChildCount() > 0);
        assertTrue(related.getChildCount() > 0);
        assertEquals(View.VISIBLE, ((View) related.getParent()).getVisibility());
        for (int i = 0; i < related.getChildCount(); i++) {
            String title = ((TextView) related.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
            assertFalse(title.equals("A quieter telescope mount"));
        }

        // Opening 101 records it in the browsing history. 102 was not opened in this test and must
        // not be recorded.
        assertTrue(AppComponent.get().browsingHistoryTracker().isRecorded(101));
        assertFalse(AppComponent.get().browsingHistoryTracker().isRecorded(102));
    }

    @Test
    public void aClapRaisesTheCountAndReachesTheServer() throws Exception {
        signIn();
        FragmentActivity activity = open(102);
        TextView total = activity.findViewById(R.id.clap_total_tv);
        // The starting count is read from the view, so the check holds whatever the server's total
        // was.
        long before = Long.parseLong(total.getText().toString());

        activity.findViewById(R.id.handclap_fab).performClick();
        // Three seconds of looper time let delayed clap handling run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(String.valueOf(before + 1), total.getText().toString());
        // On the server, the first clap entry for 102 must show one like from this user.
        waitFor(() -> api().getPostClaps(102).blockingGet().getObjects().get(0).getUserLikeCount() == 1);
        assertEquals(1, api().getPostClaps(102).blockingGet().getObjects().get(0).getUserLikeCount());
    }

    @Test
    public void theFavouriteTogglesOnTheServer() throws Exception {
        signIn();
        FragmentActivity activity = open(103);
        // The view model is taken from the host activity's provider. Waiting until getFavorited is
        // non-null ensures the initial state has loaded before the icon and count are read.
        ArticleViewModel model = android.arch.lifecycle.ViewModelProviders.of(activity).get(ArticleViewModel.class);
        waitFor(() -> model.getFavorited().getValue() != null);
        View favourite = activity.findViewById(R.id.favorite_iv);
        TextView count = activity.findViewById(R.id.favorite_count_tv);
        assertFalse(favourite.isSelected());
        assertEquals("3", count.getText().toString());

        // Each click flips the icon's selection, the count (3 to 4, then back to 3) and the
        // server's favourite state.
        activity.findViewById(R.id.favorite_fl).performClick();
        waitFor(favourite::isSelected);
        assertTrue(favourite.isSelected());
        assertEquals("4", count.getText().toString());
        assertTrue(api().isFavorited(103).blockingGet());

        activity.findViewById(R.id.favorite_fl).performClick();
        waitFor(() -> !favourite.isSelected());
        assertFalse(favourite.isSelected());
        assertEquals("3", count.getText().toString());
        assertFalse(api().isFavorited(103).blockingGet());
    }

    @Test
    public void signedOutAFavouriteAsksForTheLoginAndChangesNothing() throws Exception {
        // No signIn here: the tap must route to /app/login and leave article 104's icon unselected
        // and its count at 4.
        FragmentActivity activity = open(104);
        activity.findViewById(R.id.favorite_fl).performClick();
        waitFor(() -> !recorder.seen.isEmpty());

        assertEquals("/app/login", recorder.seen.get(0).getPath());
        assertFalse(activity.findViewById(R.id.favorite_iv).isSelected());
        assertEquals("4", ((TextView) activity.findViewById(R.id.favorite_count_tv)).getText().toString());
    }

    @Test
    public void aFontSizeChosenInTheOptionsIsKeptAndApplied() throws Exception {
        FragmentActivity activity = open(101);
        // The tap opens the options dialog. idle() lets it show, so ShadowDialog.getLatestDialog
        // returns it.
        activity.findViewById(R.id.font_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog options = ShadowDialog.getLatestDialog();
        FontSeekBar bar = options.findViewById(R.id.font_size_sb);

        // Choosing LARGE must both call setFontSize('LARGE') in the page and keep LARGE in the
        // repository's stored font size.
        bar.setFontSize(SizeLevel.LARGE);
        WebView body = activity.findViewById(R.id.content_wv);
        waitFor(() -> "setFontSize('LARGE')".equals(shadowOf(body).getLastEvaluatedJavascript()));

        assertEquals("setFontSize('LARGE')", shadowOf(body).getLastEvaluatedJavascript());
        assertEquals(SizeLevel.LARGE, api().getFontSize());
    }

    @Test
    public void theImagesLoadOnceThePageHasLoadedUnlessInTextModeAndATapOpensTheGalleryOnThem() throws Exception {
        // The core service comes from ARouter. Text mode is turned on before open, so the page is
        // built and finished with it.
        ICoreService settings = ARouter.getInstance().navigation(ICoreService.class);
        settings.enableTextMode(true);
        FragmentActivity activity = open(105);
        WebView body = activity.findViewById(R.id.content_wv);
        String page = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The first article image carries its address in data-src and has no src, so nothing loads
        // until the page script handles it.
        Element image = Jsoup.parse(page).selectFirst("#article img");
        assertEquals("https://img.news.example/post/105-1.jpg", image.attr("data-src"));
        assertFalse(image.hasAttr("src"));

        // onPageFinished is called directly on the installed client. In text mode it evaluates no
        // script (null); with text mode off it runs showImages().
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertNull(shadowOf(body).getLastEvaluatedJavascript());
        settings.enableTextMode(false);
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals("showImages()", shadowOf(body).getLastEvaluatedJavascript());

        // a tap hands the page's bridge the images' img-src
        assertTrue(page.contains("urls.push(images[i].getAttribute('img-src')"));
        ((JsInterface) shadowOf(body).getJavascriptInterface("yf"))
                .onImgClicked(0, new Gson().toJson(Collections.singletonList(image.attr("img-src"))));
        // The interface registered as "yf" gets the tapped index and a JSON array of addresses.
        // The /app/gallery route must carry that list under GALLERY_IMAGES.
        waitFor(() -> !recorder.seen.isEmpty());
        assertEquals("/app/gallery", recorder.seen.get(0).getPath());
        assertEquals(Collections.singletonList("https://img.news.example/post/105-1.jpg"),
                recorder.seen.get(0).getExtras().getStringArrayList("GALLERY_IMAGES"));
    }

    @Test
    public void aVideoPostShowsItsVideoWhoseFullScreenButtonOpensTheFullScreenPage() throws Exception {
        // Article 112 is a video post. Its video view is visible, the player is not hidden, the
        // iframe holds the video address, and the client is a VideoWebViewClient.
        FragmentActivity activity = open(112);
        WebView video = activity.findViewById(R.id.video_wv);
        assertEquals(View.VISIBLE, video.getVisibility());
        Element player = Jsoup.parse(shadowOf(video).getLastLoadDataWithBaseURL().data).selectFirst("#video");
        assertFalse(player.hasClass("is-hidden"));
        String src = player.selectFirst("iframe").attr("src");
        assertEquals("https://video.news.example/112.mp4", src);
        assertTrue(shadowOf(video).getWebViewClient() instanceof VideoWebViewClient);

        // the full-screen button hands the bridge the player frame's address
        ((VideoWebViewClient) shadowOf(video).getJavascriptInterface("renmerelVideoHandler")).fullscreen(src);
        // The same VideoWebViewClient is registered as "renmerelVideoHandler". fullscreen must
        // route to /app/fullscreen_webview with the address under FULLSCREEN_WEBVIEW_URI.
        waitFor(() -> !recorder.seen.isEmpty());
        assertEquals("/app/fullscreen_webview", recorder.seen.get(0).getPath());
        assertEquals(src, recorder.seen.get(0).getExtras().getString("FULLSCREEN_WEBVIEW_URI"));
    }
}
