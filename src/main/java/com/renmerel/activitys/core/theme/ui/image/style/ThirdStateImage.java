/*
 * Base for icons with three drawables: one per theme plus a third state that overrides both. Two
 * Kotlin observable delegates hold the third-state flag and the theme style. Every write to
 * either, through setThirdState or the theme subscription, reaches afterChange, which calls
 * refreshImage and so updateImage. Each constructor builds its own observer classes with the same
 * behaviour, starting at false and LIGHT.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import android.content.Context;
import android.util.AttributeSet;

import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public abstract class ThirdStateImage extends android.support.v7.widget.AppCompatImageView {


    public ThirdStateImage(Context context) {
        super(context);
        // Observable delegates that refresh the image whenever they change.
        final Boolean initialValue = false;
        thirdStateDelegate = new ThirdStateObserver(initialValue, initialValue, this);
        ThemeStyle initStyle = ThemeStyle.LIGHT;
        styleDelegate = new StyleObserver(initStyle, initStyle, this);
        // Creating the delegates does not call afterChange, so no drawable is set until the theme
        // callback or setThirdState writes a value.
        setupStyleListener();
    }


    public ThirdStateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Boolean initialValue = false;
        thirdStateDelegate = new ThirdStateObserverB(initialValue, initialValue, this);
        ThemeStyle initStyle = ThemeStyle.LIGHT;
        styleDelegate = new StyleObserverB(initStyle, initStyle, this);
        setupStyleListener();
    }


    public ThirdStateImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Boolean initialValue = false;
        thirdStateDelegate = new ThirdStateObserverC(initialValue, initialValue, this);
        ThemeStyle initStyle = ThemeStyle.LIGHT;
        styleDelegate = new StyleObserverC(initStyle, initStyle, this);
        setupStyleListener();
    }

    /**
     * Must hold three entries: index 0 for LIGHT, 1 for DARK and 2 for the third state.
     */
    public abstract int[] getImages();

    /**
     * Property descriptors handed to the delegates on each get and set; index 0 belongs to
     * thirdState and index 1 to style, and the accessors below rely on that order.
     */
    static final KProperty[] PROPERTIES = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThirdStateImage.class), "thirdState", "getThirdState()Z")),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ThirdStateImage.class), "style", "getStyle()Lcom/renmerel/activitys/core/theme/Style;"))
    };
    /**
     * Assigned in every constructor before setupStyleListener runs, so a theme callback can always
     * write the style.
     */
    private final ReadWriteProperty thirdStateDelegate;
    private final ReadWriteProperty styleDelegate;


    private void setupStyleListener() {

        setScaleType(ScaleType.FIT_XY);
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, ThirdStateImage, Unit>() {
            @Override public Unit invoke(ThemeStyle style, ThirdStateImage image) {

                applyStyle(style);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Static entry for the observer classes, which cannot reach the private updateImage from
     * outside this class.
     */
    public static final void refreshImage(ThirdStateImage image) {
        image.updateImage();
    }

    private void applyStyle(ThemeStyle style) {
        setStyle(style);
    }


    /**
     * Example: with thirdState true the result is getImages()[2] under any theme; with false under
     * DARK it is getImages()[1]. Any style other than LIGHT or DARK throws.
     */
    private void updateImage() {

        int res;

        if (getThirdState()) {
            res = getImages()[2];
        } else {
            ThemeStyle appStyle;
            appStyle = getStyle();


            switch (appStyle) {
                case LIGHT:
                    res = getImages()[0];
                    break;
                case DARK:
                    res = getImages()[1];
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        setImageResource(res);
    }


    public final boolean getThirdState() {
        return (Boolean) thirdStateDelegate.getValue(this, PROPERTIES[0]);
    }


    /**
     * Every call redraws through the delegate, even when the flag already holds that value.
     */
    public final void setThirdState(boolean isThirdState) {
        thirdStateDelegate.setValue(this, PROPERTIES[0], isThirdState);
    }


    private ThemeStyle getStyle() {
        return (ThemeStyle) styleDelegate.getValue(this, PROPERTIES[1]);
    }

    /**
     * Called from the theme callback; storing the style is what triggers the redraw.
     */
    private void setStyle(ThemeStyle appStyle) {
        styleDelegate.setValue(this, PROPERTIES[1], appStyle);
    }


}
