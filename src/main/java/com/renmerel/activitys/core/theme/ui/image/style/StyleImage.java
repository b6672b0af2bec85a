/*
 * Base for icons that swap between two separate drawables as the theme changes. Construction first
 * sets the drawable for the style the theme manager reports now, then subscribes to theme changes
 * so each later style goes through the same selection. Subclasses supply the pair through
 * getImages, light first and dark second.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.NoWhenBranchMatchedException;

/**
 * Provide a image with style switch.
 */
public abstract class StyleImage extends android.support.v7.widget.AppCompatImageView {


    public StyleImage(@NonNull Context context) {
        super(context);
        setupStyle();
    }

    public StyleImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupStyle();
    }

    public StyleImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupStyle();
    }

    /**
     * Read on every style change and once during the base constructor, before subclass fields
     * exist; it must hold at least two entries.
     */
    public abstract Integer[] getImages();

    /*
     *----------------------------------------------------------------------------------------------
     * Style functions.
     *----------------------------------------------------------------------------------------------
     */

    private void setupStyle() {

        setScaleType(ScaleType.FIT_XY);

        // Sets the image at once from the current style, so the view shows the right drawable from
        // construction whatever the subscription does first.
        setImageForStyle(AppComponent.get().themeManager().getStyle());

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, StyleImage, Unit>() {
            @Override public Unit invoke(ThemeStyle style, StyleImage image) {
                applyStyle(style);
                return Unit.INSTANCE;
            }
        });
    }

    private void applyStyle(ThemeStyle style) {
        setImageForStyle(style);
    }

    /**
     * Maps LIGHT to index 0 and DARK to index 1 of getImages(); any other style throws, and an
     * array shorter than two fails with an index error.
     */
    private void setImageForStyle(ThemeStyle style) {

        int res;
        switch (style) {
            case LIGHT:
                res = getImages()[0];
                break;
            case DARK:
                res = getImages()[1];
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        setImageResource(res);
    }
}
