/*
 * A FrameLayout that stacks two inflated children, one for the subscribed look and one for the
 * unsubscribed look, and shows whichever child was added last on top. bind, bindWithClick and
 * bindAnimated reorder the children from a Column's subscribed flag and set a click listener;
 * bindAnimated also runs a circular reveal of the new top child. A click goes through handleClick,
 * which checks login and asks for confirmation before unsubscribing, then requestSubscribe sends a
 * column or topic request. The shared state field makes binding and clicks return early while it
 * is non-zero.
 */
package com.renmerel.activitys.core.ui.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.c.a_2;
import com.google.a.b.k;
import com.renmerel.activitys.core.CoreResources;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.misc.ui.dialog.UnfollowWarningTipsDialogFragment;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.SubscribedDialog;
import com.renmerel.android.common.util.ToastUtils;
import com.renmerel.android.common.util.DisplayUtils;

import org.greenrobot.eventbus.c_2;

public class SubscribeButton extends FrameLayout {

    /**
     * Resolved lazily on the first click or request, so it stays null until then.
     */
    private ICoreService coreService;
    private View subscribedView;
    private View subscribeView;
    // 0: idle, 1: request in progress, 2: animating
    private int state = 0;

    /**
     * When true, a successful subscribe (never an unsubscribe) shows a SubscribedDialog if the
     * button is still attached; defaults to false.
     */
    private boolean showDialog;

    public SubscribeButton(Context context) {
        super(context);
        init(context);
    }


    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Both views are inflated without a root, so addView gives them the MATCH_PARENT params from
     * generateDefaultLayoutParams; subscribeView is added second and is on top until a bind
     * reorders them.
     */
    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        subscribedView = inflater.inflate(CoreResources.Layouts.btn_subscribed, null);
        subscribeView = inflater.inflate(CoreResources.Layouts.btn_subscribe, null);

        addView(subscribedView);
        addView(subscribeView);
    }


    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        // Both children fill the parent, so a wrap-content size has nothing to wrap; such a width
        // becomes 80dp and such a height 30dp, written into the passed params object itself.
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = DisplayUtils.dpToPx(80F, getContext());
        }

        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = DisplayUtils.dpToPx(30F, getContext());
        }

        super.setLayoutParams(params);
    }

    private void handleClick(Column column, Context context) {

        if (column == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Ignores clicks while a request (1) or animation (2) runs, so one button never sends two
        // overlapping requests.
        if (state != 0) {
            return;
        }

        if (coreService == null) {
            coreService = a_2.a().a(ICoreService.class);
        }

        // Only a true result goes on; a false one leaves the button unchanged.
        if (coreService.checkLogin(context)) {
            if (column.subscribed) {
                // Unsubscribing needs confirmation, and the dialog's callback sends the request;
                // subscribing sends it at once.
                UnfollowWarningTipsDialogFragment.Companion.show(
                        context,
                        CoreResources.Strings.confirm_unfollow_column,
                        () -> requestSubscribe(column));
            } else {
                requestSubscribe(column);
            }
        }
    }

    private void requestSubscribe(Column column) {

        if (coreService == null) {
            coreService = a_2.a().a(ICoreService.class);
        }

        // Works on a copy so the Column held by the click listener keeps its flag. Type 0 picks
        // unsubscribeColumn or subscribeColumns (the id wrapped in a one-element array through
        // k.a); any other type picks unsubscribeTopic or subscribeTopic, and the current
        // subscribed flag chooses between the two.
        Column modelColumn = new Column();
        modelColumn.id = column.id;
        modelColumn.type = column.type;
        modelColumn.subscribed = column.subscribed;
        modelColumn.name = column.name;

        (modelColumn.type == 0
                ? modelColumn.subscribed
                        ? coreService.unsubscribeColumn(modelColumn.id)
                        : coreService.subscribeColumns(k.a(new Long[]{modelColumn.id}))
                : modelColumn.subscribed
                        ? coreService.unsubscribeTopic(modelColumn.id)
                        : coreService.subscribeTopic(modelColumn.id))
                .b(a.a.i.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(disposable -> state = 1)
                .a(() -> {
                    // Success handler: resets state and flips the copy's flag, e.g. false before a
                    // subscribe request becomes true.
                    state = 0;
                    boolean subscribed = !modelColumn.subscribed;
                    modelColumn.subscribed = subscribed;

                    // The event carries the copy with the new flag.
                    c_2.a().d(new SubscribeChangedEvent(modelColumn));

                    // The response may arrive after the view was detached, so the dialog is only
                    // shown while attached and only after a subscribe.
                    if (isAttachedToWindow()) {
                        if (showDialog && subscribed) {
                            (new SubscribedDialog(modelColumn, getContext())).show();
                        }
                    }

                }, throwable -> {
                    // On failure the flag is not flipped and no event is sent; resetting state
                    // lets the user retry.
                    ToastUtils.showError(getContext());
                    state = 0;
                });
    }

    /**
     * Puts the view matching the column's current flag on top and, if attached, reveals it in a
     * circle growing from its bottom-left corner over 500 ms. The end radius is the diagonal, e.g.
     * an 80×30 px view gives about 85.4. state 2 blocks binds and clicks until onAnimationEnd
     * resets it; the caller's listener is added after that reset.
     */
    public void bindAnimated(Column column, Animator.AnimatorListener listener, Context context) {

        if (state != 0) {
            return;
        }

        if (column == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Each child is already attached, so both are removed before being added again in the new
        // order.
        removeAllViews();

        final View view;

        if (column.subscribed) {
            this.addView(subscribeView);
            this.addView(subscribedView);

            view = subscribedView;

        } else {
            view = subscribeView;

            this.addView(subscribedView);
            this.addView(subscribeView);
        }

        // When detached, the swap still happens but without animation and state stays 0.
        if (isAttachedToWindow()) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, 0, view.getHeight(),
                    0F, (float) Math.hypot(view.getWidth(), view.getHeight()));
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = 0;
                }
            });
            if (listener != null) {
                animator.addListener(listener);
            }
            state = 2;
            animator.start();
        }

        // The listener captures this column, so later clicks act on its flag until the next bind.
        setOnClickListener(v -> handleClick(column, context));
    }


    public void bind(Column column, Context context) {
        bindWithClick(column, context, null);
    }

    /**
     * Same reordering as bindAnimated without animation; the extra listener runs after
     * handleClick, even when handleClick returned early or opened the confirmation dialog, and
     * receives this button.
     */
    public void bindWithClick(Column column, Context context, View.OnClickListener listener) {

        if (state != 0) {
            return;
        }

        if (column == null) {
            return;
        }

        if (context == null) {
            return;
        }

        removeAllViews();

        final View view;
        if (column.subscribed) {
            addView(subscribeView);
            view = subscribedView;

        } else {
            view = subscribeView;
            addView(subscribedView);
        }

        // Added last so it is drawn on top.
        addView(view);

        setOnClickListener(v -> {
            handleClick(column, context);
            if (listener != null) {
                listener.onClick(this);
            }
        });

    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

}
