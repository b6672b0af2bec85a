/*
 * Opens a progress dialog and returns it, so the caller holds the handle needed to dismiss it
 * later.
 */
package com.renmerel.activitys.core.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a page waits for work it started; the caller dismisses it.
 */
public final class LoadingDialog {
    /**
     * Only static helpers; no instances are made.
     */
    private LoadingDialog() {
    }

    public static ProgressDialog showLoading(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Taps outside do not close it, but the back key still can, as the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** As showLoading, with a message (a string resource) beside the spinner. */
    public static ProgressDialog showMessage(int message, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(message));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
