/*
 * Signs in and waits for the profile to load, then opens /app/profile_edit through ARouter and
 * builds the screen from the started intent. The test types a new nickname and signature and
 * writes a small temp file. It hands that file back as the gallery pick through the avatar row's
 * photo dialog, then taps save. Saving must finish the screen with the success toast and store the
 * new nickname and signature in the repository's profile. The avatar link must sit under the
 * server's media/upload/ path. Opening the screen again must show the saved nickname.
 */
package com.renmerel.activitys.core.ui.profile.update;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Profile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile edit (/app/profile_edit): a new nickname, signature and gallery avatar are saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        AppComponent.get().userRepository().loginWithPassword("reader@example.com", "secret123");
        // Waits until the profile has arrived, so the first assertion on the edit screen sees the
        // loaded nickname and not an empty field.
        waitFor(() -> AppComponent.get().userRepository().getProfile().getNickname() != null);
    }

    /**
     * Each call navigates anew and builds a fresh activity, so the final check reads what a new
     * screen shows after the save.
     */
    private static UpdateProfileActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/app/profile_edit").navigation(app);
        Intent[] next = new Intent[1];
        // Polls the application's shadow until ARouter's navigation has started the activity.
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
        // Writes a short file beginning with the first four bytes of the PNG signature, for the
        // pick to return.
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Granted before the click, since picking an image from the gallery reads external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.view.View) activity.findViewById(ViewIds.setting_head_iv).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.setting_select_photo_tv).performClick();
        // The gallery is started for a result, so the intent comes from the for-result queue
        // rather than getNextStartedActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the temp file's file URI as the picked content, the way the gallery's result
        // would arrive.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        activity.findViewById(ViewIds.setting_save_tv).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(StringRes.profile_save_success), ShadowToast.getTextOfLatestToast());
        Profile saved = AppComponent.get().userRepository().getProfile();
        assertEquals("Evening Reader", saved.getNickname());
        assertEquals("Reads on the bus.", saved.getSignature());
        // The link is the assertion's message, so a failure shows what was stored.
        assertTrue(saved.getAvatarLink(), saved.getAvatarLink().startsWith(server.api.baseUrl() + "media/upload/"));

        assertEquals("Evening Reader", ((EditText) open().findViewById(ViewIds.setting_nickname_et)).getText().toString());
    }
}
