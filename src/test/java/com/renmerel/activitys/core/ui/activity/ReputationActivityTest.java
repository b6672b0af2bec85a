/*
 * Opens ReputationActivity, clicks one of its answer views, and reads REPUTATION_NEXT_AVAILABLE
 * from PrefsHelper to see how far ahead the next prompt was set. The second test drives
 * ICoreService.shouldShowReputationDialog, obtained from ARouter, for three ids of one type. It
 * waits on the main looper for each callback and expects only the third to open the prompt.
 */
package com.renmerel.activitys.core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rating prompt's three answers each close it and put the next prompt off (14 or 30 days). */
@RunWith(RobolectricTestRunner.class)
public class ReputationActivityTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Returns the stored time minus the clock read just before the click. If nothing was stored,
     * the default 0 gives a large negative number that fails the range checks.
     */
    private long answer(int viewId) {
        ReputationActivity activity = Robolectric.buildActivity(ReputationActivity.class).setup().get();
        long before = System.currentTimeMillis();
        activity.findViewById(viewId).performClick();
        assertTrue(activity.isFinishing());
        return PrefsHelper.getLong("REPUTATION_NEXT_AVAILABLE", 0) - before;
    }

    @Test
    public void eachAnswerClosesThePromptAndPutsTheNextOneOff() {
        long later = answer(ViewIds.next_time_tv);
        // The range allows up to a minute between reading the clock and the time being stored.
        assertTrue(later >= 14 * DAY && later < 14 * DAY + 60_000);
        // Right after "next time", the prompt is not due.
        assertFalse(ARouter.getInstance().navigation(ICoreService.class).reachreputationNext());

        long rated = answer(ViewIds.all_stars_tv);
        assertTrue(rated >= 30 * DAY && rated < 30 * DAY + 60_000);
        long feedback = answer(ViewIds.has_words_to_say_tv);
        assertTrue(feedback >= 30 * DAY && feedback < 30 * DAY + 60_000);
    }

    /** The third object acted on, counted in the app's Room table (optionRecordDao), opens the prompt. */
    @Test
    public void theThirdNewRecordOfATypeOpensThePrompt() throws Exception {
        ICoreService service = ARouter.getInstance().navigation(ICoreService.class);
        List<Boolean> shown = new ArrayList<>();
        // Ids 1, 2 and 3 share type 1, and shown grows by one entry per callback.
        for (long id = 1; id <= 3; id++) {
            service.shouldShowReputationDialog(1, id, shown::add);
            // Waits up to 500 rounds of 10 ms, about 5 s, for the id-th answer, idling the main
            // looper so callbacks delivered there run.
            for (int i = 0; i < 500 && shown.size() < id; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(Arrays.asList(false, false, true), shown);
        assertEquals(ReputationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
