/*
 * Opens the reputation screen after a recorded option when both the count for its type and the
 * stored next-available time allow it.
 */
package com.renmerel.activitys.core.reputation;

import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ReputationPrompter implements ReputationGate.Listener {

    private final OptionRecordDao dao;

    private final SharedPreferences sp;

    public ReputationPrompter(OptionRecordDao dao, SharedPreferences sp) {
        this.dao = dao;
        this.sp = sp;
    }

    @Override
    public void onOptionRecorded(OptionRecord entity) {
        // Prompts on counts of 3, 13, 23 and so on; a count of 12 gives a remainder of 2 and skips
        // the prompt.
        boolean shouldPrompt = dao.countByOpType(entity.getOpType()) % 10 == 3;
        if (shouldPrompt) {
            shouldPrompt = System.currentTimeMillis() >= sp.getLong("REPUTATION_NEXT_AVAILABLE", 0);
        }
        if (shouldPrompt) {
            ARouter.getInstance().build("/app/reputation").navigation();
        }
    }
}
