/*
 * Click handler for the bottom sheet's select-photo option. If storage read permission is already
 * held, it opens the image picker; otherwise it asks for that permission. It dismisses the sheet
 * in both cases.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.renmerel.activitys.core.image.ImagePicker;
import com.renmerel.android.common.util.PermissionUtils;

final class SelectPhotoClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    if (!PermissionUtils.hasPermission((Context) this.activity, "android.permission.READ_EXTERNAL_STORAGE")) {
      // Request code 6 is matched in UpdateProfileActivity.onRequestPermissionsResult, which opens
      // the picker once the grant arrives.
      ActivityCompat.requestPermissions((Activity) this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 6);
    } else {
      ImagePicker.pickImage(1, 3, (Activity) this.activity);
    }

    this.dialog.dismiss();
  }

  SelectPhotoClickListener(BottomSheetDialog dialog, UpdateProfileActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  final BottomSheetDialog dialog;
  final UpdateProfileActivity activity;
}
