/*
 * Shared click listener that does nothing, so a dialog button using it only closes the dialog.
 */
package com.renmerel.activitys.core.ui.profile.update;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    private NoOpDialogListener() {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
