/*
 * Checks that UpdateDialog reads the release's per-platform notify type from CheckVersionResponse:
 * a general update shows a cancel button and closes on back, a forced one hides that button and
 * ignores back. Each dialog is built on its own fresh activity from a response whose only platform
 * entry is "android".
 */
package com.renmerel.activitys.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renmerel.activitys.core.model.CheckVersionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A general update can be put off; a compulsory one offers only "update" and can't be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private static CheckVersionResponse response(String type) {
        CheckVersionResponse response = new CheckVersionResponse();
        // Versions are keyed by platform; the dialog reads the "android" entry.
        response.lastestVersion = Collections.singletonMap("android", "9.9.0");
        response.desc = "notes";
        response.downloadLink = "https://example.com/app.apk";
        response.notifyEnabled = new CheckVersionResponse.NotifyConfig();
        // The update type is also keyed by platform, so this entry alone decides general or
        // forced.
        response.notifyEnabled.byPlatform = Collections.singletonMap("android", type);
        return response;
    }

    private static UpdateDialog show(String type) {
        // A fresh activity per dialog keeps the two cases from sharing a window.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateDialog dialog = new UpdateDialog(response(type), activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void generalAndCompulsoryUpdates() {
        UpdateDialog general = show(CheckVersionResponse.TYPE_GENERAL);
        assertEquals(View.VISIBLE, general.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Back on a general update closes it, acting like cancel.
        general.onBackPressed();
        assertFalse(general.isShowing());

        UpdateDialog force = show(CheckVersionResponse.TYPE_FORCE);
        assertEquals(View.GONE, force.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A forced update swallows back and stays on screen.
        force.onBackPressed();
        assertTrue(force.isShowing());
    }
}
