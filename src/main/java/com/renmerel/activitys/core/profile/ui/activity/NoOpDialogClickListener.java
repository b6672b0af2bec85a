/*
 * Dialog button listener that does nothing. One static instance is shared, so pressing its button
 * just lets the dialog close with no further effect.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

  public static final NoOpDialogClickListener instance = new NoOpDialogClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
