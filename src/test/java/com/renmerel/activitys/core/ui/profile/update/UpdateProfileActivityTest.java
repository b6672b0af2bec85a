package com.renmerel.activitys.core.ui.profile.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Profile;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** The profile edit (/app/profile_edit): a new nickname, signature and gallery avatar are saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // the Application points the app at it as it starts, before ARouter starts the route interceptors
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @Before
    public void signIn() throws Exception {
        AppComponent.get().userRepository().fetchGrantCode("reader@example.com", "secret123");
        waitFor(() -> AppComponent.get().userRepository().getProfile().getNickname() != null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty(RenmerelApplication.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static UpdateProfileActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/app/profile_edit").navigation(app);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(UpdateProfileActivity.class, next[0]).setup().get();
    }

    @Test
    public void editsAreSavedAndShownAgain() throws Exception {
        UpdateProfileActivity activity = open();
        assertEquals("Morning Reader", ((EditText) activity.findViewById(ViewIds.setting_nickname_et)).getText().toString());
        ((EditText) activity.findViewById(ViewIds.setting_nickname_et)).setText("Evening Reader");
        ((EditText) activity.findViewById(ViewIds.setting_brief_et)).setText("Reads on the bus.");

        // the avatar from the gallery
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.view.View) activity.findViewById(ViewIds.setting_head_iv).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.setting_select_photo_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        activity.findViewById(ViewIds.setting_save_tv).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(StringRes.profile_save_success), ShadowToast.getTextOfLatestToast());
        Profile saved = AppComponent.get().userRepository().getProfile();
        assertEquals("Evening Reader", saved.getNickname());
        assertEquals("Reads on the bus.", saved.getSignature());
        assertTrue(saved.getAvatarLink(), saved.getAvatarLink().startsWith(server.baseUrl() + "media/upload/"));

        assertEquals("Evening Reader", ((EditText) open().findViewById(ViewIds.setting_nickname_et)).getText().toString());
    }
}
