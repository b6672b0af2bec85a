/*
 * Finishes the comment activity on a tap, returning to whatever screen sits beneath it.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** The back button closes the comment list. */
class CloseClickListener implements View.OnClickListener {

    private final AllCommentsActivity activity;

    CloseClickListener(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
