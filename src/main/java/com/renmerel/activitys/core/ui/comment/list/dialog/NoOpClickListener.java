/*
 * A shared, stateless click listener whose onClick does nothing, used where a dialog button needs
 * a listener but no action.
 */
package com.renmerel.activitys.core.ui.comment.list.dialog;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final com.renmerel.activitys.core.ui.comment.list.dialog.NoOpClickListener INSTANCE = new com.renmerel.activitys.core.ui.comment.list.dialog.NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
