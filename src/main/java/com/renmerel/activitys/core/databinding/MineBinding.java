/*
 * Declares the binding base for a screen backed by a MineViewModel. The constructor receives
 * twelve views and keeps eight of them as public final fields. The view model is stored by a
 * subclass through setViewModel and read back by callers through getViewModel.
 */
package com.renmerel.activitys.core.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeScrollView;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.ui.index.mine.MineViewModel;
import com.renmerel.android.common.widget.imageview.CircluarImageView;

public abstract class MineBinding extends android.databinding.ViewDataBinding  {

    /**
     * View model stored by the subclass's setViewModel. It is null before the first call, and
     * getViewModel returns it as is.
     */
    protected MineViewModel mViewModel;
    public final FrameLayout contentLayout;
    public final CircluarImageView avatarImage;
    public final FrameLayout settingsLayout;
    public final FrameLayout favoriteLayout;
    public final ThemeTextView nameText;
    public final ThemeTextView bioText;
    public final ThemeScrollView scrollView;
    public final FrameLayout footerLayout;

    protected MineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout contentLayout
        , com.renmerel.android.common.widget.imageview.CircluarImageView avatarImage
        , com.renmerel.activitys.core.theme.ui.viewgroup.ThemeLinearLayout headerLayout
        , android.widget.FrameLayout settingsLayout
        , android.widget.FrameLayout favoriteLayout
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView nameText
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView bioText
        , com.renmerel.activitys.core.theme.ui.views.ThemeTextView titleText
        , com.renmerel.activitys.core.theme.ui.viewgroup.ThemeScrollView scrollView
        , android.widget.FrameLayout footerLayout
        , android.widget.TextView versionText
        , android.widget.FrameLayout extraLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.settingsLayout = settingsLayout;
        this.favoriteLayout = favoriteLayout;
        this.nameText = nameText;
        this.bioText = bioText;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
    }
    public abstract void setViewModel(MineViewModel viewModel);
    /**
     * Plain accessor with no lock and no rebind; it returns whatever was last stored in
     * mViewModel.
     */
    public MineViewModel getViewModel() {
        return mViewModel;
    }

}
