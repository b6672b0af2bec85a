/*
 * Binds a profile-editing screen both ways. executeBindings copies the view model's phone,
 * description and nickname into the views and picks the phone action label. Two inverse listeners
 * push edits from the description and nickname fields back into the view model. Clicks on four
 * views share the onItemClick callback, which sends close, save and avatar clicks to the activity
 * and phone clicks to the view model. setActivity alone never rewrites a view; the activity is
 * read only when a click arrives.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;

public class UpdateProfileBindingImpl extends UpdateProfileBinding implements com.renmerel.activitys.core.listeners.PositionClickListener.ItemClickCallback {

    // Included layouts
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;

    // Views
    private static final android.util.SparseIntArray VIEWS = new android.util.SparseIntArray();
    static {
        VIEWS.put(com.renmerel.activitys.core.ViewIds.setting_head_iv, 9);
        VIEWS.put(com.renmerel.activitys.core.ViewIds.setting_nickname_fl, 10);
        VIEWS.put(com.renmerel.activitys.core.ViewIds.setting_brief_fl, 11);
        // These four views have no binding expression, so they are located by id into slots 9 to
        // 12 of the bindings array.
        VIEWS.put(com.renmerel.activitys.core.ViewIds.phoneTitleTv, 12);
    }
    // listeners
    private final android.view.View.OnClickListener phoneClickListener;
    private final android.view.View.OnClickListener saveListener;
    private final android.view.View.OnClickListener avatarListener;
    private final android.view.View.OnClickListener closeListener;

    public UpdateProfileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 to 8 are views located through layout tags, and 9 to 12 are the views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS));
    }
    private UpdateProfileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.renmerel.activitys.core.theme.ui.views.ThemeTextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[3]
            , (com.renmerel.android.common.widget.imageview.CircluarImageView) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        this.phoneRow.setTag(null);
        this.phoneActionText.setTag(null);
        this.phoneText.setTag(null);
        this.headerLayout.setTag(null);
        this.closeButton.setTag(null);
        this.briefEdit.setTag(null);
        this.avatarLayout.setTag(null);
        this.nicknameEdit.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        phoneClickListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 4);
        saveListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 2);
        avatarListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 3);
        closeListener = new com.renmerel.activitys.core.listeners.PositionClickListener(this, 1);
        // Instance initialisers run before the constructor body, so both inverse listener fields
        // already exist when this first rebind is scheduled and can install them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x4, which passes both the 0x4 listener test
                // and the 0x6 data test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending 0x1 from setActivity keeps this true, even though no view changes for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // View model properties are not observed here, so a change inside the model shows on
        // screen only after setViewModel or invalidateAll sets a bit.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setActivity(com.renmerel.activitys.core.ui.profile.update.UpdateProfileActivity activity) {
        // Only stored and flagged: executeBindings has no 0x1 test, so the new activity takes
        // effect at the next click.
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.renmerel.activitys.core.BindingIds.activity);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel viewModel) {
        // Bit 0x2 falls inside the 0x6 mask, so the next rebind rereads phone, description and
        // nickname from this model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.renmerel.activitys.core.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter that runs during this pass sets a fresh bit
            // that the next pass sees.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetDesc = null;
        java.lang.String viewModelGetPhone = null;
        java.lang.String viewModelGetNickName = null;
        com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel viewModel = mViewModel;
        java.lang.String viewModelPhoneActionTextAndroidStringSetting_verify_phoneViewModelPhoneActionTextAndroidStringSetting_change_phone = null;

        // Matches either a new view model or a full refresh. With a null view model, every value
        // read below stays null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.desc
                    viewModelGetDesc = viewModel.getDesc();
                    // read viewModel.phone
                    viewModelGetPhone = viewModel.getPhone();
                    // read viewModel.nickName
                    viewModelGetNickName = viewModel.getNickName();
                }


                // read (viewModel.phone) == (null)
            if((dirtyFlags & 0x6L) != 0) {
                // These bits record the ternary branch in the local copy only; mDirtyFlags is not
                // changed. A model with a null phone, or no model at all, gets the verify-phone
                // string, and any non-null phone gets the change-phone string.
                if(viewModelGetPhone == null) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read (viewModel.phone) == (null) ? @string/setting_verify_phone : @string/setting_change_phone
                viewModelPhoneActionTextAndroidStringSetting_verify_phoneViewModelPhoneActionTextAndroidStringSetting_change_phone = ((viewModelGetPhone == null) ? (phoneActionText.getResources().getString(com.renmerel.activitys.core.StringRes.setting_verify_phone)) : (phoneActionText.getResources().getString(com.renmerel.activitys.core.StringRes.setting_change_phone)));
        }
        // Listeners and text watchers depend on no data, so they are installed once per full
        // refresh; a view-model-only change (0x2) skips this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.phoneRow.setOnClickListener(phoneClickListener);
            this.closeButton.setOnClickListener(closeListener);
            // The watcher calls the inverse listener when briefEdit's text changes, and that
            // listener copies the text into the view model's description.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.briefEdit, null, null, null, mViewModelDescandroidAppDataBindingInverseAdapter);
            this.avatarLayout.setOnClickListener(avatarListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameEdit, null, null, null, mViewModelNickNameandroidAppDataBindingInverseAdapter);
            this.saveButton.setOnClickListener(saveListener);
        }
        // For example, a null phone leaves phoneText empty under the verify label, while a set
        // phone shows the number with the change label.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneActionText, viewModelPhoneActionTextAndroidStringSetting_verify_phoneViewModelPhoneActionTextAndroidStringSetting_change_phone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelGetPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.briefEdit, viewModelGetDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameEdit, viewModelGetNickName);
        }
    }
    @Override
    public final void onItemClick(int viewId, android.view.View view) {
        // Activity and view model are each read once, so the null check and the call below see the
        // same object even if a setter runs meanwhile.
        com.renmerel.activitys.core.ui.profile.update.UpdateProfileActivity activity = this.mActivity;
        // localize variables for thread safety
        // activity.chooseAvatar()
        boolean activityChooseAvatar = false;
        com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel viewModel = this.mViewModel;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // activity.close()
        boolean activityClose = false;
        // viewModel.onPhoneClick()
        boolean viewModelOnPhoneClick = false;
        // activity.saveProfile()
        boolean activitySaveProfile = false;



        // Ids 1 to 3 need a non-null activity and id 4 a non-null view model. A missing target or
        // an unknown id leaves every flag false, and the click is ignored.
        switch(viewId) {
            case 3: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityChooseAvatar = true;
                    }

                break;
            }
            case 1: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activityClose = true;
                    }

                break;
            }
            case 4: {
                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelOnPhoneClick = true;
                    }

                break;
            }
            case 2: {
                    // activity != null
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {


                        activitySaveProfile = true;
                    }

                break;
            }
        }
        // At most one flag is true, so one target method runs or none. For a phoneRow click (id 4)
        // that is viewModel.onPhoneClick.
        if (activityChooseAvatar) {
                activity.chooseAvatar();
        }
        if (activityClose) {
                activity.close();
        }
        if (viewModelOnPhoneClick) {
                viewModel.onPhoneClick();
        }
        if (activitySaveProfile) {
                activity.saveProfile();
        }
    }
    /**
     * Reads briefEdit's current text as a String and passes it to setDesc. With no view model set,
     * the edit is not recorded anywhere.
     */
    private android.databinding.InverseBindingListener mViewModelDescandroidAppDataBindingInverseAdapter = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.desc
            //         is viewModel.setDesc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(briefEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.setDesc(callbackArg_0)

                viewModel.setDesc(((java.lang.String)(callbackArg0)));
            }
        }
    };
    /**
     * Same pattern for nicknameEdit and setNickName. mViewModel is read when the text changes, so
     * the edit goes to the model from the latest setViewModel call.
     */
    private android.databinding.InverseBindingListener mViewModelNickNameandroidAppDataBindingInverseAdapter = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nickName
            //         is viewModel.setNickName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nicknameEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.setNickName(callbackArg_0)

                viewModel.setNickName(((java.lang.String)(callbackArg0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.phone == null ? @string/setting_verify_phone : @string/setting_change_phone == false
        flag 4 (0x10L): viewModel.phone == null ? @string/setting_verify_phone : @string/setting_change_phone == true
    flag mapping end*/
}
