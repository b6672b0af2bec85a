/*
 * Declares the binding base for a profile-editing screen. It holds an UpdateProfileActivity and an
 * UpdateProfileViewModel, which subclasses set through two abstract setters. It also receives
 * thirteen views in its constructor and keeps ten of them as public final fields for callers.
 */
package com.renmerel.activitys.core.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout;
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileActivity;
import com.renmerel.activitys.core.ui.profile.update.UpdateProfileViewModel;
import com.renmerel.android.common.widget.imageview.CircluarImageView;

public abstract class UpdateProfileBinding extends android.databinding.ViewDataBinding  {

    /**
     * Set by setActivity; null until then.
     */
    protected UpdateProfileActivity mActivity;
    /**
     * Set by setViewModel; null until then.
     */
    protected UpdateProfileViewModel mViewModel;
    public final ConstraintLayout phoneRow;
    public final TextView phoneActionText;
    public final TextView phoneText;
    public final ThemeLinearLayout headerLayout;
    public final FrameLayout closeButton;
    public final EditText briefEdit;
    public final FrameLayout avatarLayout;
    public final CircluarImageView avatarImage;
    public final EditText nicknameEdit;
    public final TextView saveButton;

    /**
     * Views arrive in a fixed parameter order that a subclass must follow when it casts its
     * bindings array. phoneTitleTv, briefLayout and nicknameLayout are accepted but not stored.
     */
    protected UpdateProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.support.constraint.ConstraintLayout phoneRow
        , android.widget.TextView phoneActionText
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView phoneTitleTv
        , android.widget.TextView phoneText
        , com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout headerLayout
        , android.widget.FrameLayout closeButton
        , android.widget.EditText briefEdit
        , android.widget.FrameLayout briefLayout
        , android.widget.FrameLayout avatarLayout
        , com.renmerel.android.common.widget.imageview.CircluarImageView avatarImage
        , android.widget.EditText nicknameEdit
        , android.widget.FrameLayout nicknameLayout
        , android.widget.TextView saveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneRow = phoneRow;
        this.phoneActionText = phoneActionText;
        this.phoneText = phoneText;
        this.headerLayout = headerLayout;
        this.closeButton = closeButton;
        this.briefEdit = briefEdit;
        this.avatarLayout = avatarLayout;
        this.avatarImage = avatarImage;
        this.nicknameEdit = nicknameEdit;
        this.saveButton = saveButton;
    }
    public abstract void setActivity(UpdateProfileActivity activity);
    public abstract void setViewModel(UpdateProfileViewModel viewModel);

}
