/*
 * Lets the user edit their nickname, brief and avatar and save them to the server and to local
 * preferences. The form is filled from the launching intent. The avatar comes either from a camera
 * capture written through a FileProvider URI or from an image picker, and onActivityResult records
 * it in photoUri, avatarPath and avatarChanged. onSaveClick first fetches the profile list to get
 * the user id. If an avatar was chosen, it uploads the image over RxJava and then sends the
 * profile update with the returned URL; otherwise it sends only the text fields. On success it
 * stores the values in PrefsUtils and finishes with resultCodeOk.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.glide.GlideHelper;
import com.renmerel.activitys.core.model.ProfileResponse;
import com.renmerel.activitys.core.network.retrofit.ApiClient;
import com.renmerel.activitys.core.service.UserService;
import com.renmerel.activitys.core.service.api.ProfileService;
import com.renmerel.activitys.core.service.impl.ServiceFactory;
import com.renmerel.activitys.core.util.Dialogs;
import com.renmerel.activitys.core.util.PrefsUtils;
import com.renmerel.activitys.module.profile.R;
import com.renmerel.activitys.module.profile.ui.dialog.LoadingDialog;
import com.renmerel.android.common.debug.log.Logger;
import com.renmerel.android.common.ui.base.activity.BaseActivity;
import com.renmerel.android.common.util.StatusBarUtils;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.widget.imageview.CircluarImageView;
import com.zhihu.matisse.Matisse;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends BaseActivity {

    /**
     * Obtained in initServices.
     */
    InputMethodManager inputMethodManager;

    /**
     * Set in initServices; used only by onSaveClick to upload the chosen avatar file.
     */
    UserService userService;

    /**
     * Bound in fillFormFromIntent, so onSaveClick needs setupViews to have run first.
     */
    EditText nicknameEditText;

    EditText briefEditText;

    /**
     * Created when the field is initialised, before any lifecycle callback, and used for both the
     * profile fetch and the profile update.
     */
    ProfileService profileService =  ApiClient.create(ProfileService.class, true, false);

    private ProgressDialog progressDialog;

    /**
     * Passed to setResult on a successful save. It is 1, not Activity.RESULT_OK (-1), so the
     * caller must compare against 1.
     */
    final int resultCodeOk = 1;

    final int requestCodeCamera = 2;

    final int requestCodeGallery = 3;

    final int requestCodeUnused = 4;

    final int requestCodeCameraPermission = 5;

    /**
     * Camera output URI set by startCameraCapture, or the picked image set by onActivityResult. It
     * is written to the instance state so a camera result can still be shown after the activity is
     * recreated.
     */
    Uri photoUri;

    /**
     * Becomes true only in onActivityResult. It decides whether onSaveClick uploads an avatar
     * first.
     */
    Boolean avatarChanged = false;

    /**
     * Local file path of the chosen image. It is sent to the upload, stored in preferences and
     * returned to the caller; it can be null when getPathFromUri cannot resolve the gallery URI.
     */
    String avatarPath;

    /**
     * URL returned by the avatar upload and sent in the profile update.
     */
    String avatarUrl;

    /**
     * Resolves a URI to a filesystem path. Returns null for a null URI, a scheme other than file
     * or content, an empty cursor or a missing DATA column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        //如果 scheme 为空或者 file, 则说明 uri 是以文件形式存储的
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        } else if ("content".equals(scheme)) {
            //如果 scheme 是 content, 表示文件通过 ContentProvider 来存储的
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                // Only the first row is read; the cursor is closed whether or not a row was found.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Creates the loading dialog once and reuses it on later saves.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage("保存中...");
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            // hide() rather than dismiss(), so the same instance can be shown again by
            // showProgressDialog.
            progressDialog.hide();
        }
    }

    /**
     * Rejects an empty nickname or brief before any network call. Whitespace-only text passes this
     * check.
     */
    protected void onSaveClick(View view) {
        final String nickname = nicknameEditText.getText().toString();
        final String brief = briefEditText.getText().toString();
        if ("".equals(nickname) || "".equals(brief)) {
            Toast.makeText(this, "亲，昵称或简介不能为空哟～", Toast.LENGTH_SHORT).show();
            return;
        }
        // 开始保存
        showProgressDialog();

        // fetch the profile to get its id
        profileService.fetchProfiles().enqueue(new retrofit2.Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    // The id of the first profile in the response becomes the target of the
                    // update.
                    int userId = response.body().getProfiles().get(0).getId();

                    if (avatarChanged) {
                        if (avatarPath != null) {
                            // Upload runs on the io scheduler and its result is delivered on the
                            // main thread, where it touches views and fields.
                            userService.uploadAvatar(avatarPath)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doFinally(() -> {
                                        hideProgressDialog();
                                    })
                                    .subscribe(uploadedImage -> {
                                        Logger.debug("renmerel.core", "头像上传成功：%s",
                                                uploadedImage.url);

                                        avatarUrl = uploadedImage.url;

                                        // A null URL ends the save here with no update request and
                                        // no message.
                                        if (avatarUrl == null) {
                                            return;
                                        }

                                        profileService.updateProfile(new ProfileResponse.Profile(avatarUrl, nickname, brief), userId).enqueue(new Callback<Void>() {
                                            @Override
                                            public void onResponse(Call<Void> call, Response<Void> response) {
                                                if (response.isSuccessful()) {
                                                    hideProgressDialog();
                                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                                    // The local preference and the result intent keep
                                                    // the local file path, not the uploaded URL.
                                                    saveLocalProfileWithAvatar(avatarPath, nickname, brief);
                                                    // 成功后的handle
                                                    Intent intent = new Intent();
                                                    intent.putExtra("nickname", nickname);
                                                    intent.putExtra("brief", brief);
                                                    intent.putExtra("avatar", avatarPath);
                                                    setResult(resultCodeOk, intent);
                                                    finish();
                                                } else {
                                                    hideProgressDialog();
                                                    Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Void> call, Throwable t) {
                                                hideProgressDialog();
                                                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }, throwable -> {
                                        Logger.error("renmerel.core", throwable);
                                        ToastUtils.showError(UpdateProfileActivity.this);
                                    });
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Uses the constructor without an avatar, so only the nickname and brief
                        // are sent.
                        profileService.updateProfile(new ProfileResponse.Profile(nickname, brief), userId).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    hideProgressDialog();
                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                    saveLocalProfile(nickname, brief);
                                    // 成功后的handle
                                    Intent intent = new Intent();
                                    intent.putExtra("nickname", nickname);
                                    intent.putExtra("brief", brief);
                                    // This result intent has no avatar extra, unlike the avatar
                                    // branch.
                                    setResult(resultCodeOk, intent);
                                    finish();
                                } else {
                                    hideProgressDialog();
                                    Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), "服务器忙，请稍后尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "服务器忙，请稍后尝试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The brief is stored under the key user_signature.
     */
    protected void saveLocalProfile(String nickname, String brief) {
        PrefsUtils.putString("user_nickname", nickname);
        PrefsUtils.putString("user_signature", brief);
    }

    /**
     * Same keys as saveLocalProfile, plus user_avatar.
     */
    protected void saveLocalProfileWithAvatar(String avatar,
                                              String nickname,
                                              String brief) {
        PrefsUtils.putString("user_avatar", avatar);
        PrefsUtils.putString("user_nickname", nickname);
        PrefsUtils.putString("user_signature", brief);
    }

    /**
     * Shows a bottom sheet with take-photo, pick-photo and cancel actions. Each action dismisses
     * the sheet.
     */
    protected void showAvatarChooser(View view) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.activity_bottomsheetstyle, null);
        TextView takePhotoTextView = (TextView) dialogView.findViewById(R.id.setting_take_photo_tv);
        TextView selectPhotoTextView = (TextView) dialogView.findViewById(R.id.setting_select_photo_tv);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.setting_cancel_tv);
        takePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        selectPhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 23 and above, storage read permission is requested first with request
                // code 6. onRequestPermissionsResult opens the picker once it is granted.
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(UpdateProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
                } else {
                    // The literal 3 has the same value as requestCodeGallery, which
                    // onActivityResult handles.
                    Dialogs.openImagePicker(
                            1,
                            3,
                            UpdateProfileActivity.this
                    );
                }
                dialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches act only on RESULT_OK, so a cancelled camera or picker leaves the current
        // avatar state unchanged.
        if (resultCode == RESULT_OK && requestCode == requestCodeCamera) {
            GlideHelper.with(this)
                    .load(photoUri)
                    .into(((CircluarImageView) findView(R.id.setting_head_iv)));
            // Save the avatar path
            avatarPath = getExternalCacheDir().getAbsolutePath() + photoUri.getPath();
            avatarChanged = true;
        }

        if (resultCode == RESULT_OK && requestCode == requestCodeGallery) {

            // 显示图片
            photoUri = Matisse.a(data).get(0);
            GlideHelper.with(this)
                    .load(photoUri)
                    .into(((CircluarImageView) findView(R.id.setting_head_iv)));
            // Save the avatar path.
            avatarPath = getPathFromUri(this, photoUri);
            avatarChanged = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output URI across recreation, because the camera result carries no data
        // and onActivityResult relies on photoUri.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the literal 6 used in showAvatarChooser.
            case 6:
                // A denial does nothing here, so the sheet has to be opened again to retry.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Dialogs.openImagePicker(
                            1,
                            3,
                            UpdateProfileActivity.this
                    );
                }
                break;

            // A granted camera permission goes straight to the capture, so the user does not tap
            // again.
            case (requestCodeCameraPermission):
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraCapture();

                } else {
                    // When the system would still show a rationale, a denial ends silently with no
                    // message.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //用户勾选了不再询问
                        //提示用户手动打开权限
                        Toast.makeText(this, "相机权限已经被禁止", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void setupViews() {
        Analytics.trackPage("UserEditPage");

        // The arguments are passed as they stand to the status bar helper.
        StatusBarUtils.setStatusBar(0, false, true, this);

        // Must run before the save listener can fire, since it binds the two EditText fields that
        // onSaveClick reads.
        fillFormFromIntent();

        setClickListener((view) -> {
            onBackPressed();
        }, R.id.setting_back_fl);
        setClickListener((this::onSaveClick), R.id.setting_save_tv);
        setClickListener((this::showAvatarChooser), R.id.setting_head_fl);
    }

    @Override
    protected void initServices() {
        inputMethodManager = (InputMethodManager)
                getSystemService(UpdateProfileActivity.INPUT_METHOD_SERVICE);

        userService = new ServiceFactory();
    }

    /**
     * Prefills the form from the avatar, nickname and brief extras.
     */
    protected void fillFormFromIntent() {

        String oldAvatar = getIntent().getStringExtra("avatar");
        String oldNickname = getIntent().getStringExtra("nickname");
        String oldBrief = getIntent().getStringExtra("brief");

        nicknameEditText = (EditText) findView(R.id.setting_nickname_et);
        briefEditText = (EditText) findView(R.id.setting_brief_et);


        // With no avatar extra, both fields are cleared even if nickname or brief extras were
        // sent.
        if (oldAvatar == null) {
            setText(R.id.setting_nickname_et, "");
            setText(R.id.setting_brief_et, "");

        } else {
            // The placeholder is shown while loading and also when the avatar fails to load.
            GlideHelper.with(this)
                    .load(oldAvatar)
                    .placeholder(R.drawable.place_holder_avatar)
                    .error(R.drawable.place_holder_avatar)
                    .into((CircluarImageView) findView(R.id.setting_head_iv));

            setText(R.id.setting_nickname_et, oldNickname);
            setText(R.id.setting_brief_et, oldBrief);
        }

        // 编辑框光标移动末尾
        nicknameEditText.setSelection(nicknameEditText.getText().length());
        // Puts the cursor at the end of the prefilled text in both fields.
        briefEditText.setSelection(briefEditText.getText().length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_profile;
    }

    /**
     * Checks for a capture app, then the camera permission on API 23 and above. A missing
     * permission is requested with requestCodeCameraPermission, and onRequestPermissionsResult
     * then starts the capture.
     */
    protected void openCamera() {
        Boolean hasCamera = hasCameraApp();
        if (hasCamera) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionCheckResult = ContextCompat.
                        checkSelfPermission(UpdateProfileActivity.this,
                                Manifest.permission.CAMERA);
                if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有获得权限，就向用户索求
                    ActivityCompat.requestPermissions(UpdateProfileActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            requestCodeCameraPermission);
                } else {
                    // 如果获得权限就进行相机操作
                    startCameraCapture();
                }
            } else {
                // 如果是android 版本小于 6.0就直接进行相机操作
                startCameraCapture();
            }
        } else {
            Toast.makeText(this, "没有找到可用的相机～", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates a timestamped JPEG under the external cache camera folder and asks the camera app to
     * write into it through a FileProvider content URI.
     */
    protected void startCameraCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked again here because onRequestPermissionsResult calls this method directly.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFolder = new File(getExternalCacheDir(), "camera");
            // mkdirs returns false when the folder already exists; the result is not needed.
            cameraFolder.mkdirs();

            File photoFile = new File(cameraFolder, System.currentTimeMillis() + ".jpg");
            // The authority string must match the FileProvider declared in the app manifest, or
            // getUriForFile throws.
            photoUri = FileProvider.getUriForFile(this,
                    "com.renmerel.activitys.fileprovider",
                    photoFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Lets the camera app write to the content URI, which it could not do otherwise.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(captureIntent, requestCodeCamera);
        } else {
            ToastUtils.show(R.string.no_camera_app_exist, this);
        }
    }

    /**
     * True when at least one activity can handle an image capture intent as a default match.
     */
    protected Boolean hasCameraApp() {
        PackageManager packageManager = getPackageManager();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        return packageManager.queryIntentActivities(cameraIntent,
                PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }
}
