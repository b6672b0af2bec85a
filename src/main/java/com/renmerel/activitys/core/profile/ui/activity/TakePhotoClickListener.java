package com.renmerel.activitys.core.profile.ui.activity;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Bottom-sheet "take photo" action: starts the camera flow, then closes the sheet.
 */
final class TakePhotoClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    UpdateProfileActivity.takePhoto(this.activity);
    this.dialog.dismiss();
  }

  TakePhotoClickListener(BottomSheetDialog dialog, UpdateProfileActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  final BottomSheetDialog dialog;
  final UpdateProfileActivity activity;
}
