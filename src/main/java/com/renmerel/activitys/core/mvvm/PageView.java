/*
 * The contract ViewModelBinder uses to reach a page. It stores the current dialogs through the
 * setters and clears them with null, and it uses receiveActivity as the context for toasts and
 * navigation.
 */
package com.renmerel.activitys.core.mvvm;

import android.app.Activity;
import android.app.ProgressDialog;

import com.renmerel.activitys.core.ui.widget.LoadingDialog;

/**
 * A page (activity or fragment) that holds its loading dialogs and can be finished.
 */
public interface PageView {

    void finishPage();

    ProgressDialog getLoading();

    void setLoading(ProgressDialog loading);

    LoadingDialog getTransparentLoading();

    void setTransparentLoading(LoadingDialog transparentLoading);

    Activity receiveActivity();
}
