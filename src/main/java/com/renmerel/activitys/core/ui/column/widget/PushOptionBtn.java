/*
 * Shows a toggle icon for whether push notifications are turned off for a column and flips that
 * setting through ICoreService when tapped. bind copies the given column, shows the button only
 * for subscribed columns and draws the icon; the click listener looks up ICoreService through
 * ARouter on first use, asks it to log in if needed, then calls togglePush. togglePush sends a
 * Column with the inverted flag and marks the button as processing while the request runs. On
 * success it updates the local copy, redraws, shows a toast and posts ColPushChangedEvent. Theme
 * changes recolour the background through applyStyle and refreshIcon.
 */
package com.renmerel.activitys.core.ui.column.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.event.ColPushChangedEvent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.DrawableExtKt;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

public final class PushOptionBtn extends AppCompatImageView {
    /**
     * Gives outside code the idle and processing state values.
     */
    public static final Companion Companion = new Companion();
    /**
     * Size that replaces a wrap_content width or height in init, converted by density, e.g. 30 dp
     * at density 3.0 gives 90 px.
     */
    private static int DEFAULT_SIZE_DP = 30;

    private static final int STATE_IDLE = 0;
    private static int STATE_PROCESSING = 1;

    /**
     * Mirrors column.disablePush and picks the icon and tint; starting true means an unbound
     * button draws the add icon in the theme tint.
     */
    private boolean pushDisabled = true;
    /**
     * Set to STATE_PROCESSING from subscription until the request succeeds or fails; bind and
     * clicks are ignored while it is not idle.
     */
    private int state = STATE_IDLE;
    /**
     * Private copy made by bind; togglePush writes the confirmed flag back into it.
     */
    private Column column;
    private int tintColor;
    private int accentColor;
    /**
     * Looked up on the first click; togglePush returns early while it is null.
     */
    private ICoreService coreService;
    /**
     * Kept so refreshIcon can re-tint the same rounded drawable.
     */
    private Drawable background;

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

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            float density = ctx.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ctx, attrs);
            // A wrap_content dimension would leave the icon without a fixed size, so the default
            // square size is used instead.
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = (int) (DEFAULT_SIZE_DP * density);
            }
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = (int) (density * DEFAULT_SIZE_DP);
            }
            setLayoutParams(lp);
        }

        // The background has to exist before applyStyle runs, since applyStyle calls refreshIcon,
        // which tints it.
        background = DrawableExtKt.createRoundRectDrawable(ContextExtKt.dp2px(ctx, 3.0F));
        setBackground(background);
        accentColor = ContextExtKt.getColorCompat(ctx, ColorRes.colorAccent);

        // Applies the current theme at once; the subscription below covers later theme changes.
        applyStyle(AppComponent.get().themeManager().getStyle());
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, PushOptionBtn, Unit>() {
            @Override
            public Unit invoke(ThemeStyle themeStyle, PushOptionBtn pushOptionBtn) {
                applyStyle(themeStyle, pushOptionBtn);
                return Unit.INSTANCE;
            }

            private void applyStyle(ThemeStyle themeStyle, PushOptionBtn pushOptionBtn) {
                PushOptionBtn.this.applyStyle(themeStyle);
            }
        });
    }

    /**
     * Only the tint for the push-off state depends on the theme; the accent colour for the push-on
     * state is read once in init.
     */
    private void applyStyle(ThemeStyle style) {
        Context ctx = getContext();
        switch (style) {
            case LIGHT:
                tintColor = ContextExtKt.getColorCompat(ctx, ColorRes.blackA8);
                break;

            case DARK:
                tintColor = ContextExtKt.getColorCompat(ctx, ColorRes.theme_dark_2C);
                break;

            default:
                // Any ThemeStyle other than LIGHT or DARK throws.
                throw new NoWhenBranchMatchedException();
        }

        refreshIcon();
    }

    @SuppressLint("CheckResult")
    private void togglePush() {
        if (column == null || coreService == null) {
            return;
        }

        // A separate request object carries only id, type and the inverted flag, so the local copy
        // and icon stay as they were unless the server accepts the change.
        final Column col = new Column();
        col.id = column.id;
        col.type = column.type;
        col.disablePush = !column.disablePush;

        coreService
                .changeColumnPush(col)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Runs as soon as the request is subscribed, so clicks and binds arriving
                        // before the result are ignored.
                        state = STATE_PROCESSING;
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // Runs on the main thread because of observeOn, so view and field updates
                        // here are safe to make.
                        state = STATE_IDLE;
                        column.disablePush = col.disablePush;
                        pushDisabled = column.disablePush;
                        refreshIcon();
                        // The message is chosen from the new flag: push turned off or turned on.
                        ToastUtils.showFormattedToast(column.disablePush ? StringRes.subscribe_push_close : StringRes.subscribe_push_open, getContext());
                        EventBus.getDefault().post(new ColPushChangedEvent(column));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Resetting state lets the user tap again; the flag and icon keep their
                        // old values.
                        state = STATE_IDLE;
                        ToastUtils.showNetworkError(getContext());
                    }
                });
    }

    private void refreshIcon() {
        // Push off shows the add icon on the theme tint; push on shows the check icon on the
        // accent colour.
        background.setTint(pushDisabled ? tintColor : accentColor);
        setImageResource(pushDisabled ? DrawableIds.pop_ring_add : DrawableIds.pop_ring_check);
    }

    public void bind(Column column, final Context ctx) {
        // Rebinding is refused while a toggle is in flight, so the result handler writes into the
        // same copy that the request started from.
        if (column == null || ctx == null || state != STATE_IDLE) {
            return;
        }

        // Copying keeps toggles from changing the caller's Column; ColPushChangedEvent carries
        // this copy.
        this.column = new Column();
        this.column.id = column.id;
        this.column.type = column.type;
        this.column.subscribed = column.subscribed;
        this.column.disablePush = column.disablePush;

        // 只有订阅了的专栏才有显示订阅按钮的必要
        setVisibility(this.column.subscribed ? View.VISIBLE : View.GONE);
        pushDisabled = this.column.disablePush;
        refreshIcon();

        // Each bind replaces the listener; it captures ctx for the login check.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coreService == null) {
                    coreService = ARouter.getInstance().navigation(ICoreService.class);
                }

                // The toggle runs only if loginIfNeed returns true and no request is still
                // running.
                if (coreService.loginIfNeed(ctx) && state == STATE_IDLE) {
                    togglePush();
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getProcessingState() {
            return STATE_PROCESSING;
        }

        public final int getIdleState() {
            return STATE_IDLE;
        }
    }
}
