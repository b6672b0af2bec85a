/*
 * A ProgressDialog subclass that adds nothing, so its look and behaviour are ProgressDialog's own
 * defaults.
 */
package com.renmerel.activitys.module.profile.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog the profile screens show while a sign-in runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
