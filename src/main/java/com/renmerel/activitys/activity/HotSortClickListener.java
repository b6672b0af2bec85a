/*
 * Click handler for the hot sort tab: it switches sortMode, syncs both tabs' selected state and
 * redraws the comments from the top.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** Shows the comments most liked first, from the top, and marks that sort as chosen. */
class HotSortClickListener implements View.OnClickListener {

    private final AllCommentsActivity activity;

    HotSortClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortMode = activity.sortHot;
        // Both tabs follow sortMode, so exactly one is selected while sortHot and sortLatest
        // differ.
        activity.sortLatestView.setSelected(activity.sortMode == activity.sortLatest);
        activity.sortHotView.setSelected(activity.sortMode == activity.sortHot);
        activity.refreshComments(activity.sortMode, true);
    }
}
