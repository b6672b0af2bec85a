/*
 * Shows a two-button confirmation built from a message resource and calls the listener only when
 * OK is tapped. The static show forwards to the Companion instance, so both entry points build the
 * same dialog.
 */
package com.renmerel.activitys.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renmerel.activitys.core.StringRes;

/**
 * 确认对话框：一条提示和确定、取消两个按钮，确定时回调 OnConfirmListener。
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * The only Companion, made when the class loads; its private constructor allows no other.
     */
    public static final Companion ConfirmDialogHelper = new Companion();

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static void show(Context context, int messageRes, OnConfirmListener listener) {
        ConfirmDialogHelper.show(context, messageRes, listener);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static final class Companion {

        private Companion() {
        }

        public final void show(Context context, int messageRes, final OnConfirmListener listener) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(context.getString(messageRes));
            // The positive button carries the shared OK string; its click runs onConfirm, after
            // which AlertDialog dismisses itself.
            dialog.setButton(BUTTON_POSITIVE, context.getString(StringRes.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onConfirm();
                }
            });
            // A null listener leaves Cancel with nothing to run but closing the dialog.
            dialog.setButton(BUTTON_NEGATIVE, context.getString(StringRes.dialog_cancel), (DialogInterface.OnClickListener) null);
            // show needs a Context that can host a window, such as an Activity.
            dialog.show();
        }
    }
}
