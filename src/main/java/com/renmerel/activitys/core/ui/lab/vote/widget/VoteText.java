/*
 * Rounded, bold, centred label for the vote action, whose text and colours follow a three-value
 * State and the app theme. The state lives in an observable delegate, so every setState calls
 * updateAppearance. Theme changes reported through StyleObserver also call updateAppearance. That
 * method shows the voted string for VOTED and the vote string otherwise. It then tints the shared
 * rounded background with the accent colour for VOTABLE. For VOTED and INVALID, it uses white text
 * and a colour chosen by the current theme.
 */
package com.renmerel.activitys.core.ui.lab.vote.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.ComponentKt;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class VoteText extends AppCompatTextView {
    /**
     * Holds the property reference for state that the delegate's getValue and setValue receive.
     */
    static final KProperty[] stateProperties;
    private Drawable bgDrawable;
    private ThemeStyle appStyle;
    /**
     * ObservableProperty starting at INVALID; its afterChange hook re-renders after each
     * assignment.
     */
    private final ReadWriteProperty stateDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl stateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VoteText.class), "state",
                "getState()Lcom/renmerel/activitys/core/ui/lab/vote/widget/VoteText$State;");
        Reflection.property1(stateProperty);
        properties[0] = stateProperty;
        stateProperties = properties;
    }

    public static final void refreshText(VoteText $this) {
        $this.updateAppearance();
    }

    public static final void setAppStyle(VoteText $this, ThemeStyle style) {
        $this.appStyle = style;
    }

    private final void initialize(Context ctx) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_SIP, so the size is 14sp. Style 1 is Typeface.BOLD.
        // Gravity 17 is Gravity.CENTER, which is CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16.
        this.setTextSize(1, 14.0F);
        this.setTypeface(Typeface.DEFAULT, 1);
        this.setGravity(17);
        // Eight values are the x and y radii for the four corners, each 4dp converted to pixels,
        // giving evenly rounded corners.
        float[] costomRadii = new float[8];

        for(int i = 0; i < 8; ++i) {
            costomRadii[i] = ContextExtKt.dp2px(ctx,
                    4.0F);
        }

        // With no inset rectangle, the shape is a solid rounded rectangle.
        RoundRectShape shape = new RoundRectShape(costomRadii, null, null);
        this.bgDrawable = (Drawable)(new ShapeDrawable(shape));
        Drawable drawable = this.bgDrawable;
        if (drawable != null) {
            Drawable bg = drawable;
            this.setBackground(bg);
            // Must be set before updateAppearance runs, because the non-VOTABLE branch throws
            // while appStyle is null.
            this.appStyle = ComponentKt.getAppComponent(ctx).themeManager().getStyle();
            VoteText.StyleObserver observer = new VoteText.StyleObserver();
            ThemeSubscriptionsKt.subscribeTheme(this, observer);
            // Renders the initial INVALID state, since the delegate's starting value does not fire
            // afterChange.
            this.updateAppearance();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("bgDrawable");
            throw null;
        }
    }

    private final void updateAppearance() {
        int textRes;
        // Only VOTED gets the voted label; VOTABLE and INVALID both show the vote label.
        switch (this.getState()) {
            case VOTED:
                textRes = StringRes.lab_vote_voted;
                break;
            default:
                textRes = StringRes.ifanrv_vote;
        }

        this.setText(textRes);
        int c;
        Drawable drawable;
        switch (this.getState()) {
            // VOTABLE uses the black12 text colour and an accent-coloured background.
            case VOTABLE:
                ViewExt.setTextColorRes(this, ColorRes.black12);
                Drawable votableBackground = this.bgDrawable;
                if (votableBackground != null) {
                    drawable = votableBackground;
                    Context context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    c = ContextExtKt.getColorCompat(context,
                            ColorRes.colorAccent);
                    // Tints the single drawable in place, so the colour from the last call stays
                    // until the next one.
                    drawable.setTint(c);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("bgDrawable");
                    throw null;
                }
                break;
            default:
                // -1 is opaque white (0xFFFFFFFF); this branch covers both VOTED and INVALID.
                this.setTextColor(-1);
                Drawable defaultBackground = this.bgDrawable;
                if (defaultBackground != null) {
                    drawable = defaultBackground;
                    Context context = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    ThemeStyle style = this.appStyle;
                    if (style != null) {
                        int colorRes;
                        // The background tint is chosen by theme: blackDA for LIGHT and black3A
                        // for DARK. Any other value throws.
                        switch (style) {
                            case LIGHT:
                                colorRes = ColorRes.blackDA;
                                break;
                            case DARK:
                                colorRes = ColorRes.black3A;
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }

                        c = ContextExtKt.getColorCompat(context,
                                colorRes);
                        drawable.setTint(c);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("appStyle");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("bgDrawable");
                    throw null;
                }
        }

    }

    public final VoteText.State getState() {
        // Never null: it starts as INVALID, and setState rejects null.
        return (VoteText.State)this.stateDelegate.getValue(this, stateProperties[0]);
    }

    public final void setState(VoteText.State state) {
        Intrinsics.checkParameterIsNotNull(state, "<set-?>");
        this.stateDelegate.setValue(this, stateProperties[0], state);
    }

    public VoteText(Context context) {
        super(context);
        // Created before initialize, so updateAppearance can already read the state there.
        this.stateDelegate = (ReadWriteProperty)(new ObservableProperty<State>(State.INVALID) {
            @Override
            protected void afterChange(KProperty<?> property, State oldValue, State newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                VoteText.refreshText(VoteText.this);
            }
        });
        this.initialize(context);
    }

    public VoteText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Same delegate setup as the single-argument constructor; each instance owns its own
        // delegate.
        this.stateDelegate = (ReadWriteProperty)(new ObservableProperty<State>(State.INVALID) {
            @Override
            protected void afterChange(KProperty<?> property, State oldValue, State newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                VoteText.refreshText(VoteText.this);
            }
        });
        this.initialize(context);
    }

    public VoteText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Same delegate setup again, so all three constructors behave alike.
        this.stateDelegate = (ReadWriteProperty)(new ObservableProperty<State>(State.INVALID) {
            @Override
            protected void afterChange(KProperty<?> property, State oldValue, State newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                VoteText.refreshText(VoteText.this);
            }
        });
        this.initialize(context);
    }

    private final class StyleObserver extends Lambda implements Function2 {
        StyleObserver() {
            super(2);
        }

        public final void onStyleChanged(ThemeStyle style, VoteText text) {
            Intrinsics.checkParameterIsNotNull(style, "style");
            // The second argument is unused; the outer VoteText is updated instead.
            Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
            VoteText.setAppStyle(VoteText.this, style);
            VoteText.refreshText(VoteText.this);
        }

        @Override
        public Object invoke(Object style, Object text) {
            this.onStyleChanged((ThemeStyle)style, (VoteText)text);
            // Returns Unit to meet the Function2 contract expected by subscribeTheme.
            return Unit.INSTANCE;
        }
    }

    public static enum State {
        VOTED,
        VOTABLE,
        /**
         * Initial state of every VoteText; it renders like VOTED but with the vote label.
         */
        INVALID;

        private State() {
        }
    }
}
