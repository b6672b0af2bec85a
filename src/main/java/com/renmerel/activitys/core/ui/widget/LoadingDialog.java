/*
 * Loading dialog with a transparent, undimmed window whose progress bar is set visible after a
 * one-second delay. The pending delay is kept in a CompositeDisposable that onStop disposes.
 * Callers get a shown dialog from showLoading and must dismiss it themselves.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;

import app.util.StatusBarUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoadingDialog extends AppCompatDialog {
    private CompositeDisposable disposables = new CompositeDisposable();

    private void setupWindow(Context context) {
        StatusBarUtils.setStatusBar(0, false, false, getWindow());
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        getWindow().setDimAmount(0.0f);
        // Only outside touches are blocked: cancelable keeps its default, so the back key still
        // cancels.
        setCanceledOnTouchOutside(false);
    }

    private void addDisposable(Disposable disposable) {
        CompositeDisposable current = this.disposables;
        // Once onStop has disposed the container and set it to null, disposables passed here are
        // no longer tracked.
        if (current != null && disposable != null) {
            current.add(disposable);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // show the progress bar only if loading takes longer than a second
        this.addDisposable(Completable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> findViewById(ViewIds.progress_bar)
                        .setVisibility(View.VISIBLE)));
    }

    public static LoadingDialog showLoading(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onStop() {
        super.onStop();
        CompositeDisposable localDispose = disposables;
        if (localDispose != null) {
            // Disposing cancels a timer that has not fired yet. Setting the field to null makes a
            // later onStop a no-op.
            localDispose.dispose();
            disposables = null;
        }

    }

    public LoadingDialog(Context context) {
        super(context);
        this.setupWindow(context);
    }
}
