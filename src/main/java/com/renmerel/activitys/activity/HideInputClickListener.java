/*
 * Click handler that dismisses the soft keyboard through the clicked view's window token and then
 * hides the activity's reply input.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** A tap outside the input puts the keyboard and the input away. */
class HideInputClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;

    HideInputClickListener(MindStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Flags 0 asks for no special hide behaviour.
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.hideReplyInput();
    }
}
