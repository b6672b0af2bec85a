/*
 * A dialog that can't be cancelled asks whether to turn on push notifications for one column and
 * names it in the message. Cancel shows a toast and closes. OK sends a Column made from the same
 * id and type plus false through changeColumnPush on an IO thread. On success it shows a toast on
 * the main thread, posts a ColPushChangedEvent with that column to the default EventBus and
 * closes. On failure it only shows an error toast and stays open, so the user can retry or cancel.
 */
package com.renmerel.activitys.core.ui.column;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.event.ColPushChangedEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;

import app.util.ToastUtils;
import app.util.ViewUtils;

public final class OpenPushDialog extends AppCompatDialog {
   private final Column column;
   private final ICoreService coreService;

   /**
    * The anonymous listeners use these accessors to reach the private fields.
    */
   public static final Column getColumn(OpenPushDialog dialog) {
      return dialog.column;
   }

   public static final ICoreService getCoreService(OpenPushDialog dialog) {
      return dialog.coreService;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View contentView = View.inflate(this.getContext(), R.layout.dialog_open_push, null);
      // Formats column.name into the message, so the column passed to the constructor must not be
      // null.
      ViewUtils.setText(this.getContext().getString(StringRes.push_notification_content, new Object[]{this.column.name}), contentView, new int[]{ViewIds.content_tv});
      ViewUtils.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ToastUtils.showFormattedToast(StringRes.subscribe_push_close, OpenPushDialog.this.getContext());
            OpenPushDialog.this.dismiss();
         }
      }, contentView, new int[]{ViewIds.cancel_fl});
      ViewUtils.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Only id and type are copied from the shown column; the third constructor argument is
            // fixed at false.
            final Column updated = new Column(OpenPushDialog.getColumn(OpenPushDialog.this).id,
                    OpenPushDialog.getColumn(OpenPushDialog.this).type, false);
            OpenPushDialog.getCoreService(OpenPushDialog.this).changeColumnPush(updated)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Action() {
                       @Override
                       public final void run() {
                          // The event carries the same updated column that was sent, so listeners
                          // see the values the server accepted.
                          ToastUtils.showFormattedToast(StringRes.subscribe_push_open, OpenPushDialog.this.getContext());
                          org.greenrobot.eventbus.EventBus.getDefault().post(new ColPushChangedEvent(updated));
                          OpenPushDialog.this.dismiss();
                       }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                       @Override
                       public final void accept(Throwable e) {
                          ToastUtils.showOperationFail(OpenPushDialog.this.getContext());
                       }
                    });
         }
      }, contentView, new int[]{ViewIds.ok_fl});
      this.setContentView(contentView);
   }

   @Override
   public void show() {
      super.show();
      Window window = this.getWindow();
      if (window != null) {
         View decorView = window.getDecorView();
         if (decorView != null) {
            // Once shown, the window's default background is replaced with color 0, fully
            // transparent, when the window exists, so only the inflated content draws.
            decorView.setBackgroundColor(0);
         }
      }

   }

   /**
    * The service comes from ARouter once per dialog. Turning off cancel and outside-touch
    * dismissal forces the user to choose one of the two buttons.
    */
   public OpenPushDialog(Column column, Context context) {
      super(context);
      this.column = column;
      this.coreService = ARouter.getInstance().navigation(ICoreService.class);
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
   }
}
