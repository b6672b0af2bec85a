/*
 * Text view that picks one of four color lists by two inputs: the app theme style (LIGHT or DARK)
 * and its own State (NORMAL or READED). Both inputs live in observable delegates whose afterChange
 * calls updateTextColor, so every set recomputes the color from the current fields. A theme
 * subscription registered at the end of initColors records the light color the first time a style
 * arrives and then sets appStyle, which triggers the recolor. Until that first notification
 * colorLight stays null and updateTextColor does nothing. While trackingTheme is false, LIGHT is
 * used whatever the app style is.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * 黑白主题的TextView
 */

public final class ThemeTextView extends AppCompatTextView {

    /**
     * Property references passed to the delegates: index 0 is state and index 1 is appStyle;
     * getters and setters depend on this order.
     */
    static final KProperty[] properties;
    /**
     * Every set runs afterChange, which calls updateTextColor.
     */
    private final ReadWriteProperty stateDelegate;
    private final ReadWriteProperty appStyleDelegate;
    /**
     * False forces the LIGHT branch in updateTextColor; initColors may read it from the
     * TrackingTheme attribute (default true).
     */
    private boolean trackingTheme;

    /**
     * Null until the first theme callback, and its being non-null is the gate for any recoloring
     * in updateTextColor.
     */
    private ColorStateList colorLight;
    /**
     * Text colors captured during construction; the style handler uses them when getTextColors
     * returns null.
     */
    private ColorStateList originalTextColor;
    private ColorStateList colorLightReaded;
    private ColorStateList colorDark;
    private ColorStateList colorDarkReaded;

    static {
        KProperty[] array = new KProperty[2];
        PropertyReference1Impl stateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThemeTextView.class), "state", "getState()Lcom/renmerel/activitys/core/theme/ui/views/ThemeTextView$State;");
        Reflection.property1(stateProperty);
        array[0] = stateProperty;
        PropertyReference1Impl appStyleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThemeTextView.class), "appStyle", "getAppStyle()Lcom/renmerel/activitys/core/theme/Style;");
        Reflection.property1(appStyleProperty);
        array[1] = appStyleProperty;
        properties = (KProperty[]) array;
    }

    /**
     * Sets the fixed colors, snapshots the current text color, optionally reads XML overrides, and
     * registers the theme handler last, so every field the handler may read is already set.
     */
    private void initColors(Context context, AttributeSet attrs) {
        ColorStateList lightReadedColors = ColorStateList.valueOf(ContextExtKt.getColorCompat(context, ColorRes.blackA8));
        Intrinsics.checkExpressionValueIsNotNull(lightReadedColors, "ColorStateList.valueOf(c…rCompat(R.color.blackA8))");
        colorLightReaded = lightReadedColors;
        ColorStateList white = ColorStateList.valueOf(-1);
        Intrinsics.checkExpressionValueIsNotNull(white, "ColorStateList.valueOf(Color.WHITE)");
        colorDark = white;
        ColorStateList darkReadedColors = ColorStateList.valueOf(ContextExtKt.getColorCompat(context, ColorRes.theme_dark_63));
        Intrinsics.checkExpressionValueIsNotNull(darkReadedColors, "ColorStateList.valueOf(c…t(R.color.theme_dark_63))");
        colorDarkReaded = darkReadedColors;

        // Read before any theme recolor has run, so this reflects the color from XML or the style,
        // falling back to the black12 resource.
        ColorStateList textColors = getTextColors();
        if (textColors == null) {
            textColors = ColorStateList.valueOf(ContextExtKt.getColorCompat(context, ColorRes.black12));
            Intrinsics.checkExpressionValueIsNotNull(textColors, "ColorStateList.valueOf(c…rCompat(R.color.black12))");
        }

        originalTextColor = textColors;
        // Only with attrs are colorDark and trackingTheme overridden; a view created from code
        // keeps white for colorDark and true for trackingTheme.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
            int index = a.getInt(R.styleable.ThemeTextView_ThemeTextView_Style, 0);
            int[] colors = getResources().getIntArray(R.array.ThemeTextView_TEXTCOLOR);
            // The Style attribute (default 0) indexes the ThemeTextView_TEXTCOLOR integer array,
            // for example Style=2 gives colors[2]; the index must be within the array length or
            // this throws ArrayIndexOutOfBoundsException.
            ColorStateList styleDarkColors = ColorStateList.valueOf((int) colors[index]);
            Intrinsics.checkExpressionValueIsNotNull(styleDarkColors, "ColorStateList.valueOf(colors[index])");
            colorDark = styleDarkColors;
            // Assigned directly rather than through setTrackingTheme, so no recolor happens here.
            trackingTheme = a.getBoolean(R.styleable.ThemeTextView_ThemeTextView_TrackingTheme, true);
           a.recycle();
        }
        ThemeSubscriptionsKt.subscribeTheme(this, new ThemeTextView.StyleChangeHandler());
    }

    public ThemeTextView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        // Delegates start at NORMAL and LIGHT; afterChange ignores the old and new values because
        // updateTextColor reads everything from the current fields.
        Delegates stateDelegates = Delegates.INSTANCE;
        final ThemeTextView.State initialValue$iv = ThemeTextView.State.NORMAL;
        this.stateDelegate = (ReadWriteProperty) (new ObservableProperty(initialValue$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeTextView.State newValue_2 = (ThemeTextView.State) newValue;
                ThemeTextView.State oldValue_2 = (ThemeTextView.State) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        Delegates styleDelegates = Delegates.INSTANCE;
        final ThemeStyle initialStyle$iv = ThemeStyle.LIGHT;
        this.appStyleDelegate = (ReadWriteProperty) (new ObservableProperty(initialStyle$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeStyle newValue_2 = (ThemeStyle) newValue;
                ThemeStyle oldValue_2 = (ThemeStyle) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        // Set before initColors so that the attribute value read there can override it.
        this.trackingTheme = true;
        this.initColors(context, (AttributeSet) null);
    }

    /**
     * Same delegate setup as the one-argument constructor; only the attrs passed to initColors
     * differ.
     */
    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");

        Delegates stateDelegates = Delegates.INSTANCE;
        final ThemeTextView.State initialValue$iv = ThemeTextView.State.NORMAL;
        this.stateDelegate = (ReadWriteProperty) (new ObservableProperty(initialValue$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeTextView.State newValue_2 = (ThemeTextView.State) newValue;
                ThemeTextView.State oldValue_2 = (ThemeTextView.State) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        Delegates styleDelegates = Delegates.INSTANCE;
        final ThemeStyle initialStyle$iv = ThemeStyle.LIGHT;
        this.appStyleDelegate = (ReadWriteProperty) (new ObservableProperty(initialStyle$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeStyle newValue_2 = (ThemeStyle) newValue;
                ThemeStyle oldValue_2 = (ThemeStyle) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        this.trackingTheme = true;
        this.initColors(context, attrs);
    }

    /**
     * Identical to the two-argument constructor apart from passing defStyleAttr to the superclass.
     */
    public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        Delegates stateDelegates = Delegates.INSTANCE;
        final ThemeTextView.State initialValue$iv = ThemeTextView.State.NORMAL;
        this.stateDelegate = (ReadWriteProperty) (new ObservableProperty(initialValue$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeTextView.State newValue_2 = (ThemeTextView.State) newValue;
                ThemeTextView.State oldValue_2 = (ThemeTextView.State) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        Delegates styleDelegates = Delegates.INSTANCE;
        ThemeStyle initialStyle$iv = ThemeStyle.LIGHT;
        this.appStyleDelegate = (ReadWriteProperty) (new ObservableProperty(initialStyle$iv) {
            protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                ThemeStyle newValue_2 = (ThemeStyle) newValue;
                ThemeStyle oldValue_2 = (ThemeStyle) oldValue;
                ThemeTextView.this.updateTextColor();
            }
        });
        this.trackingTheme = true;
        this.initColors(context, attrs);
    }

    private ThemeStyle getAppStyle() {
        return (ThemeStyle) this.appStyleDelegate.getValue(this, properties[1]);
    }

    private void setAppStyle(ThemeStyle style) {
        this.appStyleDelegate.setValue(this, properties[1], style);
    }

    /**
     * Picks the color as LIGHT+NORMAL to colorLight, LIGHT+READED to colorLightReaded, DARK+NORMAL
     * to colorDark and DARK+READED to colorDarkReaded. For example, trackingTheme false with
     * appStyle DARK and state READED yields colorLightReaded.
     */
    private void updateTextColor() {
        ColorStateList color;
        // Skipped entirely until the first theme callback has set colorLight, so state changes
        // before then leave the text color untouched.
        if (colorLight != null) {
            ThemeStyle appStyle = this.trackingTheme ? getAppStyle() : ThemeStyle.LIGHT;

            switch(appStyle) {
                case LIGHT:
                    switch(getState()) {
                        case NORMAL:
                            color = this.colorLight;
                            if (color == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("colorLight");
                            }
                            break;
                        case READED:
                            color = this.colorLightReaded;
                            if (color == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("colorLightReaded");
                            }
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                case DARK:
                    switch(getState()) {
                        case NORMAL:
                            color = this.colorDark;
                            if (color == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("colorDark");
                            }
                            break;
                        case READED:
                            color = this.colorDarkReaded;
                            if (color == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("colorDarkReaded");
                            }
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // The handler reads getTextColors only while colorLight is null, so this themed color
            // is never taken back as the light color.
            this.setTextColor(color);
        }
    }

    public final ThemeTextView.State getState() {
        return (ThemeTextView.State) this.stateDelegate.getValue(this, properties[0]);
    }

    /**
     * Does not recolor by itself; the new dark color shows on the next state, style or tracking
     * change, or after refreshTextColor.
     */
    public final void setColorResInDark(int res) {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        ColorStateList darkColors = ColorStateList.valueOf(ContextExtKt.getColorCompat(context, res));
        Intrinsics.checkExpressionValueIsNotNull(darkColors, "ColorStateList.valueOf(c…text.getColorCompat(res))");
        this.colorDark = darkColors;
    }

    public final void setState(ThemeTextView.State state) {
        Intrinsics.checkParameterIsNotNull(state, "<set-?>");
        // Goes through the observable delegate, so the text color updates immediately.
        this.stateDelegate.setValue(this, properties[0], state);
    }

    public final void setTrackingTheme(boolean v) {
        this.trackingTheme = v;
        // Recolors at once, so switching tracking off while DARK is active returns the view to the
        // light colors.
        this.updateTextColor();
    }

    /**
     * Two-argument theme callback that acts on the enclosing view.
     */
    private final class StyleChangeHandler extends Lambda implements Function2 {
        StyleChangeHandler() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            this.onStyleChanged((ThemeStyle)p1, (ThemeTextView)p2);
            return Unit.INSTANCE;
        }

        /**
         * The first call captures the current text colors as colorLight; each call then sets
         * appStyle, which recolors through the delegate.
         */
        public final void onStyleChanged(ThemeStyle style, ThemeTextView view) {
            Intrinsics.checkParameterIsNotNull(style, "style");

            // The capture must come before applyAppStyle: because no recolor has run yet,
            // getTextColors still holds the untinted color.
            if (ThemeTextView.getColorLight$p(ThemeTextView.this) == null) {
                ThemeTextView target = ThemeTextView.this;
                ColorStateList textColors = ThemeTextView.this.getTextColors();
                if (textColors == null) {
                    textColors = ThemeTextView.getOriginalTextColor(ThemeTextView.this);
                }

                ThemeTextView.setColorLight$p(target, textColors);
            }

            ThemeTextView.applyAppStyle(ThemeTextView.this, style);
        }
    }

    /**
     * READED selects the colorLightReaded and colorDarkReaded variants; NORMAL selects the plain
     * ones.
     */
    public static enum State {
        NORMAL,
        READED;
    }

    public static final ColorStateList getColorLight$p(ThemeTextView $this) {
        return $this.colorLight;
    }

    public static final void setColorLight$p(ThemeTextView $this, ColorStateList colorLight) {
        $this.colorLight = colorLight;
    }

    /**
     * Setting the delegate triggers updateTextColor.
     */
    public static final void applyAppStyle(ThemeTextView $this, ThemeStyle style) {
        $this.setAppStyle(style);
    }

    /**
     * Throws only if called before initColors has assigned originalTextColor.
     */
    public static final ColorStateList getOriginalTextColor(ThemeTextView $this) {
        ColorStateList originalTextColor = $this.originalTextColor;
        if (originalTextColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colorLightInAttr");
        }

        return originalTextColor;
    }

    /**
     * Reapplies the current color, for example after setColorResInDark has changed colorDark.
     */
    public static final void refreshTextColor(ThemeTextView view) {
        view.updateTextColor();
    }
}
