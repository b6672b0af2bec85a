/*
 * Button that turns push notifications on or off for a subscribed column. bind keeps a private
 * copy of the column's id, type, subscribed and disablePush, shows the button only for subscribed
 * columns and sets the icon; a click looks up ICoreService on first use, checks login, then
 * togglePush sends the flipped flag. On success the copy is updated, a toast is shown and a
 * ColPushChangedEvent is posted; on error a network-error toast is shown. requestState is 1 while
 * a request runs, and clicks and bind calls are ignored then.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.CoreResources;
import com.renmerel.activitys.core.event.ColPushChangedEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.service.ICoreService;
import com.renmerel.android.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PushOptionBtn extends AppCompatImageView {
    private Column boundColumn;
    /**
     * 0 when idle, 1 from the point the request hands over its disposable until success or error
     * sets it back to 0.
     */
    private int requestState = 0;
    private ICoreService coreService;

    public PushOptionBtn(Context context) {
        super(context);
        init(context, null);
    }

    public PushOptionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public PushOptionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void togglePush() {
        if (boundColumn != null && coreService != null) {
            // The request gets a fresh Column with the flipped flag, so boundColumn changes only
            // after the server call succeeds.
            final Column column = new Column();
            column.id = boundColumn.id;
            column.type = boundColumn.type;
            column.disablePush = !boundColumn.disablePush;
            coreService.updateColumnPush(column).b(a.a.i.a_2.b()).a(a.a.a.b.a_2.a()).b(disposable -> requestState = 1).a(() -> {
                requestState = 0;
                // The toast picks its text from the new state: closed when push is now disabled,
                // open otherwise.
                boundColumn.disablePush = column.disablePush;
                ToastUtils.show(boundColumn.disablePush ? CoreResources.Strings.subscribe_push_close : CoreResources.Strings.subscribe_push_open, getContext(), new Object[0]);
                EventBus.getDefault().d(new ColPushChangedEvent(boundColumn));
            }, error -> {
                requestState = 0;
                ToastUtils.showNetworkError(getContext());
            });
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // With XML attributes, a wrap_content width or height becomes 30dp, e.g. 90px at density
        // 3.
        if (attrs != null /* from xml */) {
            float d = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(context, attrs);
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = (int) (30 * d);
            }
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = (int) (30 * d);
            }
            setLayoutParams(params);
        }
        // Starts in the push-disabled look until bind supplies the real state.
        updateIcon(true);
    }

    private void updateIcon(boolean disablePush) {
        // Disabled push shows the black background with the add ring; enabled shows the yellow
        // background with the check ring.
        setBackgroundResource(disablePush ? CoreResources.Drawables.bg_c3_black_a8 : CoreResources.Drawables.bg_c3_yellow);
        setImageResource(disablePush ? CoreResources.Drawables.pop_ring_add : CoreResources.Drawables.pop_ring_check);
    }

    public void bind(Column column, Context context) {
        // Ignored while a request is running, so the copy the pending request will update is not
        // replaced mid-flight.
        if (column != null && context != null && requestState == 0) {
            // A separate copy, so togglePush never changes the caller's Column object.
            this.boundColumn = new Column();
            boundColumn.id = column.id;
            boundColumn.type = column.type;
            boundColumn.subscribed = column.subscribed;
            boundColumn.disablePush = column.disablePush;

            setVisibility(boundColumn.subscribed ? VISIBLE : GONE);
            updateIcon(boundColumn.disablePush);
            setOnClickListener(v -> {
                if (coreService == null) {
                    coreService = ARouter.getInstance().navigation(ICoreService.class);
                }
                // The login check runs first; a second click during a running request does
                // nothing.
                if (coreService.checkLogin(context) && requestState == 0) {
                    togglePush();
                }
            });
        }
    }
}
