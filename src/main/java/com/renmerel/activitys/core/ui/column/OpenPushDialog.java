package com.renmerel.activitys.core.ui.column;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.LayoutRes;
import com.renmerel.activitys.core.StringResources;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.event.ColPushChangedEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;

import app.util.ToastUtils;
import app.util.ViewUtils;

/**
 * Asks the user to turn on push notifications for one column; it can only be closed with its
 * buttons.
 */
public final class OpenPushDialog extends AppCompatDialog {
   private final Column column;
   private final ICoreService coreService;

   public static final Column getColumn(OpenPushDialog dialog) {
      return dialog.column;
   }

   public static final ICoreService getCoreService(OpenPushDialog dialog) {
      return dialog.coreService;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View contentView = View.inflate(this.getContext(), LayoutRes.dialog_open_push, null);
      // The column name is put into the prompt text.
      ViewUtils.setText(this.getContext().getString(StringResources.push_notification_content, new Object[]{this.column.name}), contentView, new int[]{ViewIds.content_tv});
      ViewUtils.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Declining only shows a hint and closes; nothing is sent to the server.
            ToastUtils.show(StringResources.subscribe_push_close, OpenPushDialog.this.getContext(), new Object[0]);
            OpenPushDialog.this.dismiss();
         }
      }, contentView, new int[]{ViewIds.cancel_fl});
      ViewUtils.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Sends a new column carrying only the id, type and push flag false, not the full
            // column.
            final Column updated = new Column(OpenPushDialog.getColumn(OpenPushDialog.this).id,
                    OpenPushDialog.getColumn(OpenPushDialog.this).type, false);
            // The request runs off the main thread and its result is handled on the main thread,
            // where toasts and dismiss are allowed.
            OpenPushDialog.getCoreService(OpenPushDialog.this).changeColumnPush(updated)
                    .b(f.a.q0.b.b())
                    .a(f.a.h0.c.a_2.a())
                    .a(new f.a.k0.a_2() {
                       @Override
                       public final void run() {
                          ToastUtils.show(StringResources.subscribe_push_open, OpenPushDialog.this.getContext(), new Object[0]);
                          // Other screens learn of the push change through this event, which
                          // carries the same object sent to the server.
                          org.greenrobot.eventbus.c_2.b().b(new ColPushChangedEvent(updated));
                          OpenPushDialog.this.dismiss();
                       }
                    }, new f.a.k0.f_2<Throwable>() {
                       @Override
                       public final void a(Throwable e) {
                          // On failure the dialog stays open so the user can try again.
                          ToastUtils.showError(OpenPushDialog.this.getContext());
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
            // Clears the window background so only the inflated layout's own shape shows.
            decorView.setBackgroundColor(0);
         }
      }

   }

   public OpenPushDialog(Column column, Context context) {
      super(context);
      this.column = column;
      this.coreService = ARouter.getInstance().navigation(ICoreService.class);
      // Back press and outside taps are ignored, so the user has to pick one of the two buttons.
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
   }
}
