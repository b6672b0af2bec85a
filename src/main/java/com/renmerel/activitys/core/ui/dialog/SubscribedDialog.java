/*
 * Builds a one-button notice that names the column just subscribed to.
 */
package com.renmerel.activitys.core.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Column;

/** Tells the reader that the column was subscribed to; its new articles show in the Follow tab. */
public final class SubscribedDialog extends AlertDialog {

    public SubscribedDialog(Column column, Context context) {
        super(context);
        setTitle(context.getString(R.string.subscribed_dialog_title, column.name));
        setMessage(context.getString(R.string.subscribed_dialog_message));
        // The cast picks the OnClickListener overload over the Message one; with no listener, the
        // button only closes the dialog, as AlertDialog buttons dismiss by default.
        setButton(BUTTON_POSITIVE, context.getString(R.string.subscribed_dialog_ok), (OnClickListener) null);
    }
}
