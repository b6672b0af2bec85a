/*
 * A toggle button for following a column or subscribing to an author. It stacks two inflated
 * views, subscribed and unsubscribed, and the one added last sits on top as the visible state.
 * bind or setSubscribedAnimated reorders them for a Column and installs a click handler. A click
 * from a signed-in user sends the follow or unfollow request (after a confirm dialog when
 * unfollowing) and posts a SubscribeChangedEvent on success. The state field gates work: while a
 * request is in flight or a reveal animation is running, clicks and rebinding are ignored.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.event.SubscribeChangedEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.model.FollowColumnsReq;
import com.renmerel.activitys.core.model.SubscribeRequest;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.ui.ConfirmDialog;
import com.renmerel.activitys.core.ui.column.OpenPushDialog;

import app.util.DisplayUtil;
import app.util.ToastUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class SubscribeButton extends FrameLayout {

    /**
     * Both repositories are resolved from AppComponent on first use rather than when the view is
     * constructed.
     */
    private final Lazy httpRepositoryLazy = LazyKt.lazy(HttpRepositoryProvider.INSTANCE);

    private final Lazy profileRepositoryLazy = LazyKt.lazy(ProfileRepositoryProvider.INSTANCE);

    private ApiRepository getHttpRepository() {
        return (ApiRepository) this.httpRepositoryLazy.getValue();
    }

    private UserRepository getProfileRepository() {
        return (UserRepository) this.profileRepositoryLazy.getValue();
    }

    private View subscribedView;
    private View unSubscribeView;

    private static final int STATE_AVAILABLE = 0;
    private static final int STATE_BUSY = 1;
    private static final int STATE_ANIMATING = 2;

    /**
     * Only STATE_AVAILABLE lets a click start a request and lets bind or setSubscribedAnimated
     * rebuild the views. The state returns to available when a request succeeds or fails, or when
     * the reveal animation ends.
     */
    private int state;

    public SubscribeButton(Context context) {
        super(context);
        initViews(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that each view can later be removed and re-added in
        // a different order; the initial order leaves the unsubscribed view on top.
        this.unSubscribeView = inflater.inflate(R.layout.btn_subscribe, this, false);
        this.subscribedView = inflater.inflate(R.layout.btn_subscribed, this, false);

        addView(subscribedView);
        addView(unSubscribeView);
    }

    /**
     * Set from outside through setBusy. After a successful follow, the push dialog opens only
     * while this is true.
     */
    private boolean busy;

    private void handleClick(final Column column) {
        if(column == null || getContext() == null) {
            return;
        }
        // Clicks from signed-out users, and clicks during a request or animation, are dropped
        // silently.
        if(state == STATE_AVAILABLE && getProfileRepository().isSignedIn()) {
            if(column.subscribed) {
                ConfirmDialog.Companion companion = ConfirmDialog.ConfirmDialogHelper;
                Context context = getContext();
                companion.show(context, StringRes.confirm_unfollow_column, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        toggleSubscription(column);
                    }
                });
            } else {
                toggleSubscription(column);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void toggleSubscription(Column currentInfo) {
        // Works on a copy so that the caller's Column keeps its old flag; only the copy's flag is
        // flipped on success, and the copy is what the event carries.
        final Column toggledInfo = new Column();
        toggledInfo.id = currentInfo.id;
        toggledInfo.type = currentInfo.type;
        toggledInfo.subscribed = currentInfo.subscribed;
        toggledInfo.name = currentInfo.name;

        Completable rxRequest;
        // Type 0 goes to the column endpoints and any other type to the author endpoints; the
        // current subscribed flag chooses unfollow or follow, and a follow sends a one-element
        // list holding the id.
        if(toggledInfo.type == 0) {
            if(toggledInfo.subscribed) {
                rxRequest = getHttpRepository().unfollowColumn(toggledInfo.id);
            } else {
                FollowColumnsReq req = new FollowColumnsReq(
                        CollectionsKt.listOf(toggledInfo.id));
                rxRequest = getHttpRepository().followColumns(req);
            }
        } else {
            if(toggledInfo.subscribed) {
                rxRequest = getHttpRepository().unfollowAuthor(toggledInfo.id);
            } else {
                SubscribeRequest request = new SubscribeRequest(
                        CollectionsKt.listOf(toggledInfo.id));
                rxRequest = getHttpRepository().subscribeAuthor(request);
            }
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the state changes, the event post and the dialog all happen on the UI thread.
        rxRequest.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                state = STATE_BUSY;
            }
        })
        .subscribe(new Action() {
            @Override
            public void run() {
                state = STATE_AVAILABLE;
                // Flips the copy to its new state before the event is posted, so listeners see the
                // new value; for example, an unsubscribed column arrives as subscribed.
                toggledInfo.subscribed = !toggledInfo.subscribed;
                EventBus.getDefault().post(new SubscribeChangedEvent(toggledInfo));
                // The dialog is shown only when the view is still attached, busy was set and the
                // action was a subscribe.
                if(isAttachedToWindow() && busy) {
                    if(toggledInfo.subscribed) {
                        Context context = getContext();
                        new OpenPushDialog(toggledInfo, context)
                                .show();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // On failure the flag stays unchanged and no event is posted, so the displayed
                // state stays as it was.
                ToastUtils.showNetworkError(getContext());
                state = STATE_AVAILABLE;
            }
        });
    }

    public final void setSubscribedAnimated(final Column column, final Animator.AnimatorListener listener) {
        if(state != STATE_AVAILABLE || column == null) {
            return;
        }
        removeAllViews();
        // The view that matches column.subscribed ends up on top.
        boolean toReveal = column.subscribed;
        View target = toReveal ? subscribedView : unSubscribeView;
        View extra = toReveal ? unSubscribeView : subscribedView;

        // The view added last is drawn on top and gets revealed.
        addView(extra);
        addView(target);

        // The reveal runs only when the view is attached. When it is detached, the views are just
        // reordered without animation and the state stays available.
        if(isAttachedToWindow()) {
            // The circle grows from the bottom-left corner (0, height) to the diagonal length. For
            // example, a 240 x 90 px view gives a radius of hypot(240, 90), about 256 px, which
            // covers the whole view.
            Animator reveal = ViewAnimationUtils.createCircularReveal(target, 0, target.getHeight(), 0,
                    (float) Math.hypot(target.getWidth(), target.getHeight()));
            reveal.setDuration(500);
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = STATE_AVAILABLE;
                }
            });
            if(listener != null) {
                reveal.addListener(listener);
            }
            // Set just before start so that clicks and rebinds during the 500 ms reveal are
            // ignored; the listener above resets it when the animation ends.
            state = STATE_ANIMATING;
            reveal.start();
        }

        // Because toggleSubscription flips only its copy, this captured column keeps its old flag
        // until bind or setSubscribedAnimated is called again with an updated Column.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(column);
            }
        });

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Same as bind, but with no extra click listener.
     */
    public final void setSubscribed(Column column) {
        bind(column, null);
    }

    public final void bind(final Column column, final OnClickListener clickListener) {
        if(state != STATE_AVAILABLE || column == null) {
            return;
        }
        removeAllViews();
        // se is placed underneath and to goes on top, so the view for the column's current state
        // is the visible one.
        View se = column.subscribed ? unSubscribeView : this.subscribedView;
        View to = column.subscribed ? this.subscribedView : unSubscribeView;
        addView(se);
        addView(to);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(column);
                // The extra listener runs on every click, even when handleClick dropped the click
                // because the user is signed out or the button is not available.
                if(clickListener != null) {
                    clickListener.onClick(SubscribeButton.this);
                }
            }
        });
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A wrap_content width or height is replaced by a fixed 80 dp or 30 dp respectively; the
        // params object that was passed in is modified in place.
        if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = DisplayUtil.dipToPx(80F, getContext());
        }
        if(params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = DisplayUtil.dipToPx(30F, getContext());
        }
        super.setLayoutParams(params);
    }

}
