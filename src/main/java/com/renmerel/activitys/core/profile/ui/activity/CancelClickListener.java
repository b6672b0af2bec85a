/*
 * Click handler for the avatar bottom sheet's cancel option. It only dismisses the sheet it was
 * built with and changes nothing else on the screen.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }

  CancelClickListener(BottomSheetDialog dialog, UpdateProfileActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  final BottomSheetDialog dialog;
  final UpdateProfileActivity activity;
}
