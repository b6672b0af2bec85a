/*
 * Holds the editable profile fields, seeded from the service's current profile at construction.
 * checkProfile gates saving by requiring all three fields to be non-blank. saveProfile sends them
 * as one update request and reports the outcome through a fresh LiveData. isProfileChanged
 * compares the fields with the service's profile to decide whether leaving needs confirmation.
 * tmpCameraAvatar carries the uri of a pending camera capture from launching the camera until its
 * result arrives.
 */
package com.renmerel.activitys.core.profile.ui.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.UserProfileResponse;
import com.renmerel.activitys.core.mvvm.BaseViewModel;
import com.renmerel.activitys.core.service.IKtCoreService;
import com.renmerel.android.common.util.ToastUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

public final class UpdateProfileViewModel extends BaseViewModel {

  private String avatar;
  private String nickName;
  private String desc;
  private Uri tmpCameraAvatar;

  public final String getAvatar() {
    return this.avatar;
  }

  public final void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public final String getNickName() {
    return this.nickName;
  }

  public final void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public final String getDesc() {
    return this.desc;
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  public final Uri getTmpCameraAvatar() {
    return this.tmpCameraAvatar;
  }

  public final void setTmpCameraAvatar(Uri tmpCameraAvatar) {
    this.tmpCameraAvatar = tmpCameraAvatar;
  }

  /**
   * Each call returns a new LiveData that receives one value: true on completion or false on
   * error. The request is subscribed on an io thread, and no observeOn is applied.
   */
  public final LiveData<Boolean> saveProfile(Context ctx) {
    MutableLiveData result = new MutableLiveData<>();
    UserProfileResponse.UserProfileUpdateRequest request = new UserProfileResponse.UserProfileUpdateRequest(this.avatar, this.nickName,
        this.desc);
    this.getService().updateProfile(request, ctx).subscribeOn(Schedulers.io())
        .subscribe((Action) new SaveSuccessAction(result), (Consumer) new SaveErrorConsumer(result));
    return (LiveData) result;
  }

  /**
   * Blank includes whitespace only, so an avatar of "  " fails. Any failing field shows the same
   * toast and returns false.
   */
  public final boolean checkProfile(Context ctx) {
    CharSequence avatar = this.avatar;
    if (avatar != null && !StringsKt.isBlank(avatar)) {
      CharSequence nickName = this.nickName;
      if (nickName != null && !StringsKt.isBlank(nickName)) {
        CharSequence desc = this.desc;
        if (desc != null && !StringsKt.isBlank(desc)) {
          return true;
        }
      }
    }

    ToastUtils.show(R.string.profile_cannot_empty, ctx, new Object[0]);
    return false;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    String cleared = null;
    this.avatar = cleared;
    this.nickName = cleared;
    this.desc = cleared;
    this.tmpCameraAvatar = null;
  }

  /**
   * A null profile counts as unchanged. TextUtils.equals treats two nulls as equal, so a null
   * nickname on both sides is no change, while "Amy" against "Amy " is a change.
   */
  public final boolean isProfileChanged() {
    Profile it = this.getService().getProfile();
    if (it != null) {
      if (!TextUtils.equals(it.getAvatarLink(), this.avatar)) {
        return true;
      }

      if (!TextUtils.equals(it.getNickname(), this.nickName)) {
        return true;
      }

      if (!TextUtils.equals(it.getSignature(), this.desc)) {
        return true;
      }
    }

    return false;
  }

  public UpdateProfileViewModel(IKtCoreService service) {
    super(service);
    Profile profile = service.getProfile();
    // With no profile all fields stay null, so checkProfile rejects saving until each one is
    // filled.
    if (profile != null) {
      Profile it = profile;
      this.avatar = it.getAvatarLink();
      this.nickName = it.getNickname();
      this.desc = it.getSignature();
    }

  }
}
