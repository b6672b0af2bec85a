/*
 * A round follow badge that shows one of two stacked circles: an add icon on the accent color, or
 * a check icon on a dark fill. `subscribe` checks the input and any running request, goes on only
 * when the core service's `loginIfNeed` returns true, and asks for confirmation before an
 * unfollow. `requestSubscribe` then sends the follow or unfollow call on an IO thread and handles
 * the result on the main thread. `requestState` is shared by all three methods: while a request
 * runs it blocks new taps and outside `setSubscribed` calls, so the shown state changes only after
 * the server answers.
 */
package com.renmerel.activitys.core.ui.widget.badge;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.ConfirmDialog;
import com.renmerel.activitys.core.ui.column.OpenPushDialog;
import com.renmerel.android.common.widget.drawable.CircleDrawable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.collect.Lists;
import app.util.DisplayUtil;
import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SubscribeBadge extends FrameLayout {
    /**
     * Both circles are children of this frame. `setSubscribed` keeps exactly one of them visible
     * and hides the other with `GONE`.
     */
    private View unsubscribedView;
    private View subscribedView;

    /**
     * When true, a successful follow opens `OpenPushDialog` for the column, but only while the
     * badge is attached to a window.
     */
    private boolean showDialogOnSubscribe;

    /**
     * 0 means idle and 1 means a request is running. It is set to 1 in `doOnSubscribe` and reset
     * to 0 in both the success and the error callbacks.
     */
    private int requestState = 0;

    /**
     * Looked up through ARouter the first time `subscribe` or `requestSubscribe` needs it, then
     * reused.
     */
    private ICoreService coreService;

    public SubscribeBadge(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SubscribeBadge(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SubscribeBadge(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SubscribeBadge(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * The two circles are added in the same way and overlap exactly. Hiding the subscribed one at
     * the end makes every new badge start in the unsubscribed look.
     */
    private void initViews(Context context) {
        // Fully transparent, so only the round drawables are drawn and the square corners stay
        // invisible.
        setBackgroundColor(0x00000000);

        {
            FrameLayout fl = new FrameLayout(context);

            CircleDrawable cd = new CircleDrawable(ContextCompat.getColor(context, ColorRes.colorAccent));
            // Opaque white 2dp ring around the circle; the subscribed circle uses the same ring.
            cd.setBorder(0xffffffff, DisplayUtil.dipToPxFloat(2, context));

            fl.setBackground(cd);

            AppCompatImageView acivImage = new AppCompatImageView(context);
            acivImage.setScaleType(ImageView.ScaleType.FIT_XY);
            acivImage.setImageResource(DrawableIds.subscribe_add_big);

            // The add icon is stretched by `FIT_XY` into a centered 10.6dp square.
            fl.addView(acivImage, new LayoutParams(DisplayUtil.dipToPx(10.599999f, context), DisplayUtil.dipToPx(10.599999f, context), Gravity.CENTER));
            addView(fl);

            unsubscribedView = fl;
        }

        {
            FrameLayout fl = new FrameLayout(context);

            CircleDrawable cd = new CircleDrawable(ContextCompat.getColor(context, ColorRes.blackA8));
            cd.setBorder(0xffffffff, DisplayUtil.dipToPxFloat(2, context));

            fl.setBackground(cd);

            AppCompatImageView acivImage = new AppCompatImageView(context);
            acivImage.setScaleType(ImageView.ScaleType.FIT_XY);
            acivImage.setImageResource(DrawableIds.subscribe_check_white);

            // The check icon gets a larger centered 16.4dp square.
            fl.addView(acivImage, new LayoutParams(DisplayUtil.dipToPx(16.4f, context), DisplayUtil.dipToPx(16.4f, context), Gravity.CENTER));
            addView(fl);
            subscribedView = fl;
        }

        subscribedView.setVisibility(GONE);
    }

    /**
     * `WRAP_CONTENT` (-2), `MATCH_PARENT` (-1) and 0 are all `<= 0`, so each of them becomes 20dp
     * in pixels; a wrap-content width turns into a fixed 20dp. The passed params object itself is
     * changed before super stores it.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params.width <= 0) {
            params.width = DisplayUtil.dipToPx(20.0f, getContext());
        }
        if (params.height <= 0) {
            params.height = DisplayUtil.dipToPx(20.0f, getContext());
        }
        super.setLayoutParams(params);
    }

    private void requestSubscribe(final Column column) {
        if (coreService == null) {
            coreService = ARouter.getInstance().navigation(ICoreService.class);
        }

        // A copy is made so the callbacks flip and post this snapshot; the caller's `Column` keeps
        // its old `subscribed` value.
        final Column targetColumn = new Column();
        targetColumn.id = column.id;
        targetColumn.type = column.type;
        targetColumn.subscribed = column.subscribed;
        targetColumn.name = column.name;

        // type 0 is a column, anything else an author
        (targetColumn.type == 0
                ? targetColumn.subscribed
                        ? coreService.unfollowColumn(targetColumn.id)
                        : coreService.followColumn(Lists.newArrayList(new Long[]{targetColumn.id}))
                : targetColumn.subscribed
                        ? coreService.unfollowAuthor(targetColumn.id)
                        : coreService.followAuthor(targetColumn.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> requestState = 1)
                .subscribe(() -> {
                    // Reset before `setSubscribed`, because `setSubscribed` ignores every call
                    // while `requestState` is non-zero.
                    requestState = 0;

                    // The flag now describes the server state; for example, a successful unfollow
                    // turns `true` into `false`.
                    targetColumn.subscribed = !targetColumn.subscribed;

                    SubscribeBadge.this.setSubscribed(targetColumn.subscribed);

                    // The push dialog appears only for a new follow, never after an unfollow.
                    if (isAttachedToWindow() && targetColumn.subscribed && showDialogOnSubscribe) {
                        OpenPushDialog pushDialog = new OpenPushDialog(targetColumn, getContext());
                        pushDialog.show();
                    }

                    // Listeners receive the copy with the flipped flag.
                    EventBus.getDefault().post(new SubscribeChangedEvent(targetColumn));
                }, throwable -> {
                    // On failure the badge keeps its current look, and the reset lets the user tap
                    // again.
                    ToastUtils.showNetworkError(getContext());
                    requestState = 0;
                });
    }

    /**
     * Returns silently on null input or while a request is running. An unfollow waits for the user
     * to confirm in a dialog, and a follow is sent at once.
     */
    public void subscribe(final Column column, final Context context) {
        if (column == null || context == null) {
            return;
        }

        // Drops repeated taps until the running request finishes.
        if (requestState != 0) {
            return;
        }

        if (coreService == null) {
            coreService = ARouter.getInstance().navigation(ICoreService.class);
        }

        // Nothing happens unless `loginIfNeed` returns true.
        if (coreService.loginIfNeed(context)) {
            // The choice follows the caller's `column.subscribed`, not what the badge currently
            // shows.
            if (column.subscribed) {
                ConfirmDialog.ConfirmDialogHelper.show(context, StringRes.confirm_unfollow_column, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestSubscribe(column);
                    }
                });
            } else {
                requestSubscribe(column);
            }
        }
    }

    /**
     * Ignored while a request runs, so an outside refresh cannot override the result that is still
     * pending.
     */
    public void setSubscribed(boolean subscribed) {
        if (requestState != 0) {
            return;
        }

        if (subscribed) {
            subscribedView.setVisibility(VISIBLE);
            unsubscribedView.setVisibility(GONE);
        } else {
            subscribedView.setVisibility(GONE);
            unsubscribedView.setVisibility(VISIBLE);
        }
    }
}
