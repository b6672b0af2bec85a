/*
 * Profile editing screen bound through data binding to UpdateProfileViewModel, which holds the
 * edited avatar, nickname and description. Avatar changes start at showAvatarPicker, whose bottom
 * sheet leads either to the camera or to the image picker, each first checking its runtime
 * permission. Request codes 5 and 6 resume that flow in onRequestPermissionsResult, and request
 * codes 2 and 3 return in onActivityResult, which loads the new image into the head view and
 * records it in the view model. submitProfile validates and saves, finishing on success, and
 * confirmExit warns before discarding unsaved changes.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.base.ui.activity.BaseActivity;
import com.renmerel.activitys.core.databinding.UpdateProfileBinding;
import com.renmerel.activitys.core.event.UpdateProfileEvent;
import com.renmerel.activitys.core.glide.ImageLoader;
import com.renmerel.activitys.core.image.ImagePicker;
import com.renmerel.activitys.core.mvvm.Factory;
import com.renmerel.android.common.provider.FileProvider;
import com.renmerel.android.common.util.IntentUtils;
import com.renmerel.android.common.util.PermissionUtils;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.widget.imageview.CircluarImageView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class UpdateProfileActivity extends BaseActivity {

  private UpdateProfileViewModel viewModel;
  /**
   * Lazy id-to-view cache, filled by _$_findCachedViewById and emptied by
   * _$_clearFindViewByIdCache.
   */
  private HashMap _$_findViewCache;

  /**
   * Request code 5 returns the grant to onRequestPermissionsResult, which then calls launchCamera.
   */
  private final void checkCameraPermission() {
    if (!PermissionUtils.hasPermission((Context) this, "android.permission.CAMERA")) {
      ActivityCompat.requestPermissions((Activity) this, new String[]{"android.permission.CAMERA"}, 5);
    } else {
      launchCamera();
    }
  }

  @Override
  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
    // A null lookup is stored too, but a stored null fails this check again, so a missing view is
    // looked up on every call.
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }

  /**
   * Static entry point that TakePhotoClickListener uses to reach the private camera permission
   * check.
   */
  public static final void takePhoto(UpdateProfileActivity $this) {
    $this.checkCameraPermission();
  }

  public final void submitProfile() {
    Context context = this;
    // checkProfile shows its own toast when a field is blank, so a failed check needs no further
    // handling here.
    if (this.viewModel.checkProfile(context)) {
      // Indeterminate and cancelable; the observer below dismisses it whatever the outcome.
      final ProgressDialog progressDialog = ProgressDialog
          .show(context, null, (CharSequence) this
              .getString(R.string.profile_saving), true, true);
      this.viewModel.saveProfile(context).observe((LifecycleOwner) this, new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean result) {
          progressDialog.dismiss();
          // Boolean.TRUE.equals treats a null value as a failure instead of throwing.
          if (Boolean.TRUE.equals(result)) {
            ToastUtils.show(R.string.profile_save_success, (Context) UpdateProfileActivity.this, new Object[0]);
            EventBus.getDefault().d(new UpdateProfileEvent());
            UpdateProfileActivity.this.finish();
          } else {
            ToastUtils.showSaveError((Context) UpdateProfileActivity.this);
          }
        }
      });
    }
  }

  public final void confirmExit() {
    // With no changes the screen closes at once. Otherwise the continue option does nothing and
    // only the leave option finishes.
    if (this.viewModel.isProfileChanged()) {
      (new AlertDialog.Builder((Context) this)).a(R.string.profile_changed_alert)
          .a(R.string.profile_changed_continue, (DialogInterface.OnClickListener) NoOpDialogClickListener.instance)
          .b(R.string.profile_changed_leave, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
              UpdateProfileActivity.this.finish();
            }
          })).c();
    } else {
      this.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK, so a cancelled camera or picker result leaves the avatar
    // untouched.
    if (resultCode == -1) {
      switch (requestCode) {
        case 2:
          // The temporary camera uri must still be set here, because it is read twice before being
          // cleared below.
          ImageLoader.with((FragmentActivity) this).asDrawable().load(this.viewModel.getTmpCameraAvatar())
              .into((CircluarImageView) this._$_findCachedViewById(R.id.setting_head_iv));

          // The stored avatar path is the external cache dir plus the path of the captured photo's uri
          StringBuilder pathBuilder = new StringBuilder();
          File externalCacheDir = this.getExternalCacheDir();
          pathBuilder.append(externalCacheDir.getAbsolutePath());
          Uri tmpCameraAvatar = this.viewModel.getTmpCameraAvatar();
          // Example: with cache dir /data/cache and uri path /camera/42.jpg, the avatar becomes
          // /data/cache/camera/42.jpg.
          this.viewModel.setAvatar(pathBuilder.append(tmpCameraAvatar.getPath()).toString());
          // Cleared so that any later capture needs a fresh launchCamera call to supply a new uri.
          this.viewModel.setTmpCameraAvatar((Uri) null);
          break;
        case 3:
          // Code 3 is the request code passed to ImagePicker.pickImage. Only the first selected
          // uri is used, and a null or empty list does nothing.
          List<Uri> selected = Matisse.obtainResult(data);
          if (selected != null) {
            List<Uri> images = !selected.isEmpty() ? selected : null;
            if (images != null) {
              Uri image = images.get(0);
              if (image != null) {
                ImageLoader.with((FragmentActivity) this).asDrawable().load(image)
                    .into((CircluarImageView) this._$_findCachedViewById(R.id.setting_head_iv));
                // Stored as the uri string, not as a file path as in the camera case.
                this.viewModel.setAvatar(image.toString());
              }
            }
          }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.trackPage("UserEditPage");
    Activity activity = (Activity) this;
    StatusBarUtils.setStatusBarStyle(0, false, true, activity);
    UpdateProfileBinding binding = (UpdateProfileBinding) DataBindingUtil.setContentView(activity, R.layout.activity_update_profile);
    FragmentActivity fragmentActivity = (FragmentActivity) this;
    // The view model is obtained and assigned before the avatar load below, which reads its avatar
    // field.
    UpdateProfileViewModel model = Factory.instance.of(fragmentActivity).get(UpdateProfileViewModel.class);
    binding.setViewModel(model);
    this.viewModel = model;
    binding.setActivity((UpdateProfileActivity) this);
    ImageLoader.with(fragmentActivity).asDrawable().load(this.viewModel.getAvatar()).into((ImageView) binding.headImage);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 5:
        // A refused grant does nothing more, and the bottom sheet has already been dismissed by
        // its listener.
        if (PermissionUtils.verifyGrants(grantResults)) {
          this.launchCamera();
        }
        break;
      case 6:
        if (PermissionUtils.verifyGrants(grantResults)) {
          ImagePicker.pickImage(1, 3, (Activity) this);
        }
    }

  }

  /**
   * Each option listener holds this dialog and this activity, and every one of them dismisses the
   * sheet after acting.
   */
  public final void showAvatarPicker() {
    Context context = (Context) this;
    BottomSheetDialog dialog = new BottomSheetDialog(context);
    View view = LayoutInflater.from(context).inflate(R.layout.activity_bottomsheetstyle, null);
    view.findViewById(R.id.setting_take_photo_tv).setOnClickListener((View.OnClickListener) (new TakePhotoClickListener(dialog, this)));
    view.findViewById(R.id.setting_select_photo_tv).setOnClickListener((View.OnClickListener) (new SelectPhotoClickListener(dialog, this)));
    view.findViewById(R.id.setting_cancel_tv).setOnClickListener((View.OnClickListener) (new CancelClickListener(dialog, this)));
    dialog.setContentView(view);
    dialog.show();
  }

  protected final void launchCamera() {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    File dir = new File(this.getExternalCacheDir(), "camera");
    dir.mkdirs();
    // Each capture gets a new file in the camera subfolder of the external cache, named by the
    // current time in milliseconds.
    File photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
    Uri photoUri = FileProvider.getUriForFile((Context) this, "com.renmerel.activitys.fileprovider", photoFile);
    // Saved before the camera starts so that onActivityResult can find the photo under request
    // code 2.
    this.viewModel.setTmpCameraAvatar(photoUri);
    intent.putExtra("output", (Parcelable) photoUri);
    // Flag value 2 is FLAG_GRANT_WRITE_URI_PERMISSION, which lets the camera app write to the
    // FileProvider uri passed as the output extra.
    intent.addFlags(2);
    IntentUtils.startActivityForResult(intent, 2, (Activity) this);
  }
}
