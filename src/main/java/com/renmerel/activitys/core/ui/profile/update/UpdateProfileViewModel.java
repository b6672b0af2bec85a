/*
 * Holds the editable avatar, nickname and description, seeded from UserRepository's current
 * profile and read and written by the activity and its data binding. checkProfile tests these
 * fields for blanks, isProfileChanged compares them with the stored profile, and saveProfile sends
 * them back through the repository as a Completable. The class also keeps the pending camera URI
 * between startCamera and onActivityResult. onPhoneClick posts a navigation route.
 */
package com.renmerel.activitys.core.ui.profile.update;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.net.Uri;

import app.util.ToastUtils;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.mvvm.BaseViewModel;
import com.renmerel.activitys.core.util.StringHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Completable;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UpdateProfileViewModel extends BaseViewModel {

    private static final String TAG = UpdateProfileViewModel.class.getSimpleName();

    public static final Companion Companion = new Companion(null);

    private final UserRepository profileRepository;

    /**
     * Gates all editing in the activity. It is set true here and read by editable() only in
     * onCreate and onResume, so a later setEnable shows on the next resume.
     */
    private boolean enable;
    private String avatar;
    private String nickName;
    private String desc;

    /**
     * FileProvider URI of the capture in progress; null when no capture is pending.
     */
    private Uri tmpCameraAvatar;

    public UpdateProfileViewModel(UserRepository profileRepository) {
        super();
        Intrinsics.checkParameterIsNotNull(profileRepository, "profileRepository");
        this.profileRepository = profileRepository;
        enable = true;
        Profile profile = this.profileRepository.getProfile();
        // With no stored profile the fields stay null, so checkProfile fails until all three are
        // set.
        if (profile != null) {
            avatar = profile.getAvatarLink();
            nickName = profile.getNickname();
            desc = profile.getSignature();
        }
    }

    public final boolean checkProfile(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        String avatar = this.avatar;
        // Each field must be non-null and contain a non-whitespace character; for example, a
        // nickname of "  " fails and shows the toast.
        if (avatar != null && !StringsKt.isBlank((CharSequence) avatar)) {
            String nickName = this.nickName;
            if (nickName != null && !StringsKt.isBlank((CharSequence) nickName)) {
                String desc = this.desc;
                if (desc != null && !StringsKt.isBlank((CharSequence) desc)) {
                    return true;
                }
            }
        }

        ToastUtils.showFormattedToast(StringRes.profile_cannot_empty, ctx, new Object[0]);
        return false;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getDesc() {
        return desc;
    }

    public final boolean getEnable() {
        return enable;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getPhone() {
        Profile profile = profileRepository.getProfile();
        // A missing or unverified profile yields null instead of the number.
        if (profile != null && profile.isVerified()) {
            return StringHelper.process(profile.getPhoneNumber());
        } else {
            return null;
        }
    }

    public final Uri getTmpCameraAvatar() {
        return tmpCameraAvatar;
    }

    public final boolean isProfileChanged() {
        Profile profile = profileRepository.getProfile();
        if (profile != null) {
            // areEqual treats two nulls as equal, so a null field only counts as changed when the
            // stored value is non-null.
            return (!Intrinsics.areEqual((Object) profile.getAvatarLink(), (Object) avatar)
                    || !Intrinsics.areEqual((Object) profile.getNickname(), (Object) nickName)
                    || !Intrinsics.areEqual((Object) profile.getSignature(), (Object) desc));
        }
        // With no stored profile nothing counts as changed, so close() finishes without asking.
        return false;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        this.avatar = null;
        this.nickName = null;
        this.desc = null;
        this.tmpCameraAvatar = null;
    }

    public final void onPhoneClick() {
        Profile profile = profileRepository.getProfile();
        CharSequence phoneNumber = null;
        if (profile != null) {
            phoneNumber = profile.getPhoneNumber();
        }
        // A missing or empty number leads to the verify route; any other number leads to the
        // change route.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            getNavigation().setValue(TuplesKt.to(ARouter.getInstance().build("/app/phone_verify"), null));
        } else {
            getNavigation().setValue(TuplesKt.to(ARouter.getInstance().build("/app/phone_change"), null));
        }
    }

    public final Completable saveProfile() {
        // The fields are read when this is called, so edits made afterwards are not included.
        return profileRepository.updateProfile(new ProfileList.Profile2(avatar, nickName, desc));
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setTmpCameraAvatar(Uri tmpCameraAvatar) {
        this.tmpCameraAvatar = tmpCameraAvatar;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns a new factory.
         */
        public final ViewModelProvider.Factory createFactory() {
            return new ViewModelFactory();
        }
    }
}
