/*
 * Starts one ApiServer for the class and hands its address to the application through a system
 * property, so each test's Application is created with it. After the last test it restores the
 * default base URL and stops the server. start builds the settings screen and idles the main
 * looper. await polls for work done on io threads. confirm presses the positive button of the
 * latest dialog of either AlertDialog kind. signIn writes a token, id and nickname straight into
 * the preferences, which the screen then treats as a signed-in reader: its logout row shows and
 * feedback posts the reader.
 */
package com.renmerel.activitys.core.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renmerel.activitys.OpenedScreens;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.event.LogoutEvent;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.profile.ui.activity.NotificationSettingActivity;
import com.renmerel.activitys.core.router.RouteRecorder;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.ui.profile.about.AboutActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/** The settings screen as MineFragment opens it: cache, text-only mode, dark theme, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static ApiServer server;

    @Rule
    public final RouteRecorder routes = new RouteRecorder();

    /** Before each test's Application is made, which hands this address to the app (as the start does). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Set before the first test runs, so every test's Application reads this address when it
        // is created.
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        // Puts the registry back on its default base URL, so later test classes do not keep this
        // server's address.
        RetrofitRegistry.setBaseUrl(RetrofitRegistry.DEFAULT_BASE_URL);
        server.shutdown();
    }

    private static SettingActivity start() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs work posted during setup, such as the first values bound into the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for work on Rx's io threads, whose results come back through the main looper. */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        // At most 200 tries of 10 ms, about two seconds, before the assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void confirm() {
        // The latest dialog may be the support AlertDialog or the platform one; the cast follows
        // whichever it is, and both have their positive button clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // Runs the click's posted work before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cacheSizeIsShownAndClearedOnConfirm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File images = new File(context.getExternalCacheDir(), "images");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            // 3 KiB of zeros, so the size shown starts with 3 when this file is all the cache
            // holds.
            out.write(new byte[3 * 1024]);
        }
        SettingActivity activity = start();
        TextView size = activity.findViewById(ViewIds.cache_size_tv);
        // The size arrives from io-thread work; an empty text means it has not been shown yet.
        await(() -> size.getText().length() > 0);
        assertTrue(size.getText().toString().startsWith("3"));

        activity.findViewById(ViewIds.setting_like_clear_cache_rl).performClick();
        confirm();
        // After confirming, the size text goes back to empty and the file must be gone.
        await(() -> size.getText().length() == 0);
        assertFalse(new File(images, "a.jpg").exists());
    }

    @Test
    public void textOnlyModeIsSavedForTheNextVisit() {
        CompoundButton textMode = start().findViewById(ViewIds.text_mode_sw);
        assertFalse(textMode.isChecked());
        // The click toggles the switch and the preference is read right after without waiting, so
        // the write must happen during the click.
        textMode.performClick();
        assertTrue(PrefsHelper.getBoolean("article_should_not_load_image"));
        // A second screen reads the saved value, so its switch starts checked.
        assertTrue(((CompoundButton) start().findViewById(ViewIds.text_mode_sw)).isChecked());
    }

    /** The switch starts the reveal; the theme changes during it and is kept in the preferences. */
    @Test
    public void darkSwitchTurnsToTheOtherThemeAndBack() {
        ThemeManager themes = AppComponent.get().themeManager();
        // Forces the light theme first, so the switch starts unchecked whatever an earlier test
        // left behind.
        themes.setStyle(ThemeStyle.LIGHT);
        SettingActivity activity = start();
        CompoundButton dark = activity.findViewById(ViewIds.themeDarkSwitch);
        assertFalse(dark.isChecked());

        dark.performClick();
        // Advances the main looper's clock by 700 ms, so the reveal, and the theme change made
        // during it, run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(ThemeStyle.DARK, themes.getStyle());
        // The style is kept under theme_style by its name.
        assertEquals("DARK", PrefsHelper.getString("theme_style"));

        dark.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(ThemeStyle.LIGHT, themes.getStyle());
    }

    @Test
    public void signedOutHidesPushAndLogoutAndAboutOpensAbout() {
        SettingActivity activity = start();
        // With no signed-in account, the push and logout rows are hidden.
        assertEquals(View.GONE, activity.findViewById(ViewIds.setting_like_news_notify_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.setting_like_login_out_rl).getVisibility());

        activity.findViewById(ViewIds.setting_like_about_us_rl).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Feedback opens the browser; signed in, it posts the reader's name and id to the feedback page. */
    @Test
    public void feedbackPostsTheSignedInReader() throws Exception {
        start().findViewById(ViewIds.setting_like_good_comment_rl).performClick();
        assertEquals("/app/browser", routes.seen.get(0).getPath());
        // Signed out, the route carries no method extra, so the page is opened without posting.
        assertNull(routes.seen.get(0).getExtras().getString("browser_method"));

        signIn();
        start().findViewById(ViewIds.setting_like_good_comment_rl).performClick();
        // The second route comes from the second screen's click, after signing in.
        Bundle extras = routes.seen.get(1).getExtras();
        assertEquals("post", extras.getString("browser_method"));
        String form = new String(extras.getByteArray("browser_method_post_data"), StandardCharsets.UTF_8);
        // The form carries the nickname URL-encoded, its space as a plus, and ends with the stored
        // id 7 as openid.
        assertTrue(form, form.contains("&nickname=Reader+One&") && form.endsWith("&openid=7"));
    }

    public static class LogoutListener {
        final List<LogoutEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LogoutEvent event) {
            events.add(event);
        }
    }

    private static void signIn() throws Exception {
        // Gets a password token from the server synchronously through the repository component and
        // stores its access token as the signed-in token.
        PrefsHelper.putValue("user_token", AppComponent.get().provideRepositoryComponent().requestPasswordToken("YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123").execute().body().getAccessToken());
        // The id and nickname stored here are the values the feedback form must carry.
        PrefsHelper.putValue("user_id", 7L);
        PrefsHelper.putValue("user_nickname", "Reader One");
    }

    /** Signed in with the seeded account: push settings open, logout forgets the account and its push switches, and closes. */
    @Test
    public void logoutForgetsTheSeededAccountAndCloses() throws Exception {
        signIn();
        PrefsHelper.putValue("PROFILE_PUSH_REPLY", false); // as the push settings screen keeps a channel's switch
        SettingActivity activity = start();
        View logout = activity.findViewById(ViewIds.setting_like_login_out_rl);
        assertEquals(View.VISIBLE, logout.getVisibility());
        activity.findViewById(ViewIds.setting_like_news_notify_rl).performClick();
        assertEquals(NotificationSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Registered only around the logout click and its confirmation, and unregistered in
        // finally so it never stays on the shared default bus after a failure.
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            logout.performClick();
            confirm();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNull(PrefsHelper.getString("user_token"));
        // The default true comes back only if the stored false was removed, so this checks that
        // logout cleared the push switch.
        assertTrue(PrefsHelper.getBoolean("PROFILE_PUSH_REPLY", true));
        // Exactly one logout event must be posted.
        assertEquals(1, listener.events.size());
        assertTrue(activity.isFinishing());
    }
}
