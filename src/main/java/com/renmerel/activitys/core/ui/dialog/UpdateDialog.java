/*
 * Builds the update prompt from a CheckVersionResponse; the update type given for android decides
 * whether it can be dismissed.
 */
package com.renmerel.activitys.core.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.CheckVersionResponse;

import app.util.DisplayUtil;

/**
 * Offers the new version the server announced: its name and notes, and a button that opens the
 * download link. A compulsory update can't be put off: the dialog has no "later" and can't be
 * cancelled.
 */
public final class UpdateDialog extends AlertDialog {

    public UpdateDialog(final CheckVersionResponse response, final Context context) {
        super(context);
        setTitle(context.getString(R.string.update_dialog_title, response.getLastestVersionName()));
        setMessage(response.desc);
        setButton(BUTTON_POSITIVE, context.getString(R.string.update_dialog_update), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null link, a tap does nothing beyond closing the dialog.
                if (response.downloadLink != null) {
                    DisplayUtil.startActivitySafe(new Intent(Intent.ACTION_VIEW, Uri.parse(response.downloadLink)), context);
                }
            }
        });
        // equals is called on the constant, so a null update type reads as not forced.
        boolean force = CheckVersionResponse.TYPE_FORCE.equals(response.getUpdateType("android"));
        // When not cancelable, neither back nor a tap outside closes it.
        setCancelable(!force);
        // The negative button is added only for an optional update; its null listener just closes
        // the dialog.
        if (!force) {
            setButton(BUTTON_NEGATIVE, context.getString(R.string.update_dialog_later), (OnClickListener) null);
        }
    }
}
