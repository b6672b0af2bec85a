/*
 * Builds the About screen, checks its version line, then clicks the second child of the row
 * container placed last beside the version view and polls until an activity is started. The
 * started intent must name UserContractActivity. Building that activity from the intent checks
 * that the intent is enough to set the screen up.
 */
package com.renmerel.activitys.core.ui.profile.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renmerel.activitys.core.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About shows the app's version; its agreement link (bound row 3) opens /app/user_contract. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheUserAgreement() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(ViewIds.versionTv);
        assertEquals("版本 4.1.0", version.getText().toString());

        android.view.ViewGroup rows = (android.view.ViewGroup) version.getParent();
        // The links container is found by position, as the last child of the version's parent, so
        // reordering those rows changes which view gets clicked.
        android.view.ViewGroup links = (android.view.ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        links.getChildAt(1).performClick();
        // ARouter runs its interceptors on a worker and starts the activity from the main looper.
        Intent next = null;
        // Polls up to 50 times at 20 ms, about one second; if nothing starts, next stays null and
        // the getComponent call below throws.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(UserContractActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(UserContractActivity.class, next).setup();
    }
}
