/*
 * Lets the user view and edit their avatar, nickname and description through an
 * UpdateProfileViewModel obtained in onCreate and attached to the data-binding layout in onResume.
 * The avatar comes from either the camera or a photo picker. Each path first checks a runtime
 * permission: a denial ends there, and a grant resumes the same action from
 * onRequestPermissionsResult. Results arrive in onActivityResult, which shows the image and writes
 * an avatar string into the view model. Saving validates the fields, runs the view model's
 * Completable on an IO thread, and on success posts UpdateProfileEvent and finishes. Every editing
 * action is gated by the view model's enable flag, which also toggles the save button and the text
 * fields.
 */
package com.renmerel.activitys.core.ui.profile.update;

import android.Manifest;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.databinding.UpdateProfileBinding;
import com.renmerel.activitys.core.ext.ObservableExtKt;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.picker.PickerLauncher;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.android.common.widget.imageview.CircluarImageView;
import android.support.v4.content.FileProvider;

import app.util.DisplayUtil;
import app.util.PermissionUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path so other screens can open it by route instead of by
 * class.
 */
@Route(path = "/app/profile_edit", extras = 2)
public final class UpdateProfileActivity extends BaseActivity {

    /**
     * Assigned in onCreate; every access below re-checks it and throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private UpdateProfileViewModel viewModel;

    /**
     * Lazily created map from view id to View, filled by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;

    /**
     * Shows or hides the save button and enables or disables the nickname and description fields
     * together, so the screen is either fully editable or read-only.
     */
    private final void editable(boolean enable) {
        TextView setting_save_tv = (TextView) _$_findCachedViewById(ViewIds.setting_save_tv);
        // Throws if the view is not in the current layout, which is why this method must only run
        // after setContentView.
        Intrinsics.checkExpressionValueIsNotNull((Object) setting_save_tv, "setting_save_tv");
        setting_save_tv.setVisibility(enable ? View.VISIBLE : View.GONE);
        EditText setting_nickname_et = (EditText) _$_findCachedViewById(ViewIds.setting_nickname_et);
        Intrinsics.checkExpressionValueIsNotNull((Object) setting_nickname_et, "setting_nickname_et");
        setting_nickname_et.setEnabled(enable);
        EditText setting_brief_et = (EditText) _$_findCachedViewById(ViewIds.setting_brief_et);
        Intrinsics.checkExpressionValueIsNotNull((Object) setting_brief_et, "setting_brief_et");
        setting_brief_et.setEnabled(enable);
    }

    /**
     * Starts the camera directly if the permission is already held; otherwise it only asks, and
     * the camera starts later from the permission callback.
     */
    final void openCamera() {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Request code 5 is matched in onRequestPermissionsResult, which calls startCamera
            // only if every requested permission was granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5);
        } else {
            startCamera();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Later lookups then go back to findViewById, for example after the content view has been
        // replaced.
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(i);
        // A miss, including a previously stored null, falls back to findViewById and caches
        // whatever that returns.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    public final void chooseAvatar() {
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // When editing is disabled the tap does nothing and no sheet appears.
        if (updateProfileViewModel.getEnable()) {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_bottomsheetstyle, null);
            view.findViewById(ViewIds.setting_take_photo_tv).setOnClickListener(__view -> {
                openCamera();
                // Dismissed after openCamera returns, whether it launched the camera or only
                // requested the permission.
                dialog.dismiss();
            });
            view.findViewById(ViewIds.setting_select_photo_tv).setOnClickListener(__view -> {
                if (!PermissionUtils.hasPermissions(UpdateProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Request code 6 resumes in onRequestPermissionsResult by opening the picker
                    // once storage access is granted.
                    ActivityCompat.requestPermissions(UpdateProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
                } else {
                    // Request code 3 routes the picker's result to the matching branch of
                    // onActivityResult.
                    PickerLauncher.INSTANCE.openPicker(1, 3, UpdateProfileActivity.this);
                }
                dialog.dismiss();
            });
            view.findViewById(ViewIds.setting_cancel_tv).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Leaves at once unless editing is enabled and a field differs from the stored profile; in
     * that case the user must confirm.
     */
    public final void close() {
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        if (updateProfileViewModel.getEnable()) {
            UpdateProfileViewModel updateProfileViewModel2 = viewModel;
            if (updateProfileViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            if (updateProfileViewModel2.isProfileChanged()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(StringRes.profile_changed_alert);
                // This button does nothing beyond closing the dialog, so the user stays on the
                // screen with their edits.
                b.setPositiveButton(StringRes.profile_changed_continue, NoOpDialogListener.INSTANCE);
                // Only this button actually closes the activity and drops the unsaved edits.
                b.setNegativeButton(StringRes.profile_changed_leave, (dialog, which) -> finish());
                b.show();
                return;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave the avatar unchanged; after a
        // cancelled capture the pending tmpCameraAvatar also stays set.
        if (resultCode == RESULT_OK) {
            // 2: photo taken with the camera, 3: photo chosen from the picker
            switch (requestCode) {
                case 2: {
                    GlideRequest<Drawable> w = GlideApp.with(this).asDrawable();
                    UpdateProfileViewModel updateProfileViewModel = viewModel;
                    if (updateProfileViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Shows the capture right away from the FileProvider URI that startCamera
                    // stored.
                    w.load(updateProfileViewModel.getTmpCameraAvatar()).into((CircluarImageView) _$_findCachedViewById(ViewIds.setting_head_iv));
                    UpdateProfileViewModel updateProfileViewModel2 = viewModel;
                    if (updateProfileViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    StringBuilder sbt = new StringBuilder();
                    File externalCacheDir = getExternalCacheDir();
                    // Throws if the external cache directory is unavailable.
                    Intrinsics.checkExpressionValueIsNotNull((Object) externalCacheDir, "externalCacheDir");
                    StringBuilder append = sbt.append(externalCacheDir.getAbsolutePath());
                    UpdateProfileViewModel updateProfileViewModel3 = viewModel;
                    if (updateProfileViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Uri tmpCameraAvatar = updateProfileViewModel3.getTmpCameraAvatar();
                    // Throws NullPointerException when no capture URI is pending.
                    if (tmpCameraAvatar == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The avatar becomes a path string: the cache directory's absolute path
                    // followed by the URI's path. The picker branch stores a URI string instead.
                    updateProfileViewModel2.setAvatar(append.append(tmpCameraAvatar.getPath()).toString());
                    UpdateProfileViewModel updateProfileViewModel4 = viewModel;
                    if (updateProfileViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Cleared once used; startCamera stores a fresh URI before each capture.
                    updateProfileViewModel4.setTmpCameraAvatar(null);
                    break;
                }
                case 3: {
                    // Only the first selected URI is used. A null or empty list, or a null first
                    // entry, leaves the avatar unchanged.
                    List<Uri> droplets = Matisse.obtainResult(data);
                    if (droplets != null) {
                        if (!droplets.isEmpty()) {
                            Uri uri = droplets.get(0);
                            if (uri != null) {
                                GlideApp.with(this).asDrawable().load(uri).into((CircluarImageView) _$_findCachedViewById(ViewIds.setting_head_iv));
                                UpdateProfileViewModel updateProfileViewModel = viewModel;
                                if (updateProfileViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // Stores the URI's string form, not a file path as in the camera
                                // branch.
                                updateProfileViewModel.setAvatar(uri.toString());
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logScreen(receiveActivity(), "UserEditPage");
        // Kotlin default-argument call: mask 3 leaves both flags at their defaults
        StatusBarExt.setStatusBar(this);
        // ViewModelProviders hands back the same instance for this activity across configuration
        // changes; the factory is used only when no instance exists yet.
        UpdateProfileViewModel model = ViewModelProviders.of(this, UpdateProfileViewModel.Companion.createFactory()).get(UpdateProfileViewModel.class);
        ViewModelBinder.bind(model, this);
        viewModel = model;
        // The layout must be set before editable(), which looks up its views.
        DataBindingUtil.setContentView(this, R.layout.activity_update_profile);
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel != null) {
            editable(updateProfileViewModel.getEnable());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both arrays are required to be non-null; a null throws before any request code is
        // checked.
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Any other request code is ignored; a denial leaves the screen as it was, with nothing
        // launched.
        switch (requestCode) {
            case 5: {
                if (PermissionUtils.allGranted(grantResults)) {
                    startCamera();
                }
                return;
            }
            case 6: {
                if (PermissionUtils.allGranted(grantResults)) {
                    PickerLauncher.INSTANCE.openPicker(1, 3, this);
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The binding is recovered from the root view that onCreate's setContentView inflated; if
        // none is found, only editable() runs.
        UpdateProfileBinding updateProfileBinding = (UpdateProfileBinding) DataBindingUtil.getBinding((ThemeLinearLayout) _$_findCachedViewById(ViewIds.root));
        if (updateProfileBinding != null) {
            UpdateProfileBinding it = updateProfileBinding;
            UpdateProfileViewModel updateProfileViewModel = viewModel;
            if (updateProfileViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Set on every resume so the layout's expressions and click handlers point at the
            // current view model and activity.
            it.setViewModel(updateProfileViewModel);
            it.setActivity(this);
            GlideRequest<Drawable> w = GlideApp.with(this).asDrawable();
            UpdateProfileViewModel updateProfileViewModel2 = viewModel;
            if (updateProfileViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Because onActivityResult is delivered before onResume, an avatar just set there is
            // reloaded here from its string form.
            w.loadString(updateProfileViewModel2.getAvatar()).into(it.avatarImage);
        }
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel != null) {
            editable(updateProfileViewModel.getEnable());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Does nothing when editing is disabled; checkProfile shows its own toast when any field is
     * null or blank.
     */
    public final void saveProfile() {
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        if (updateProfileViewModel.getEnable()) {
            UpdateProfileViewModel updateProfileViewModel2 = viewModel;
            if (updateProfileViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            if (updateProfileViewModel2.checkProfile(this)) {
                // The progress dialog is indeterminate and cancelable. doFinally dismisses it
                // after either success or error.
                ProgressDialog progress = ProgressDialog.show(this, null, getString(StringRes.profile_saving), true, true);
                UpdateProfileViewModel updateProfileViewModel3 = viewModel;
                if (updateProfileViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The save runs on an IO thread, while its callbacks run on the main thread, where
                // the toasts, dialog and finish() must run.
                ObservableExtKt
                        .autoDispose(updateProfileViewModel3
                                .saveProfile()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new io.reactivex.functions.Action() {
                                    @Override
                                    public final void run() {
                                        progress.dismiss();
                                    }
                                }), this)
                        .subscribe(new io.reactivex.functions.Action() {
                            @Override
                            public final void run() {
                                ToastUtils.showFormattedToast(StringRes.profile_save_success, UpdateProfileActivity.this, new Object[0]);
                                // Notifies EventBus subscribers that the save succeeded before the
                                // activity closes.
                                EventBus.getDefault().post(new UpdateProfileEvent());
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable it) {
                                // On failure the screen stays open with the error message shown,
                                // so the user can try again.
                                ToastUtils.showToast(it.getMessage(), UpdateProfileActivity.this);
                            }
                        });
            }
        }
    }

    /**
     * Builds a fresh file under the external cache directory's camera folder and asks a camera app
     * to write the photo into it, with the result handled under request code 2.
     */
    protected final void startCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File takeFile = new File(getExternalCacheDir(), "camera");
        takeFile.mkdirs();
        // The file is named after the current time in milliseconds, e.g. <millis>.jpg, and is
        // exposed through this app's FileProvider authority.
        Uri iconUriBitmap = FileProvider.getUriForFile(this, "com.renmerel.activitys.fileprovider", new File(takeFile, System.currentTimeMillis() + ".jpg"));
        UpdateProfileViewModel updateProfileViewModel = viewModel;
        if (updateProfileViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Stored before launch because onActivityResult's camera branch reads this URI rather than
        // the result intent.
        updateProfileViewModel.setTmpCameraAvatar(iconUriBitmap);
        // The "output" key is MediaStore.EXTRA_OUTPUT, which tells the camera app where to write
        // the full image; the flag grants it write access to that URI.
        intent.putExtra("output", iconUriBitmap);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DisplayUtil.startActivityForResult(intent, 2, this);
    }
}
