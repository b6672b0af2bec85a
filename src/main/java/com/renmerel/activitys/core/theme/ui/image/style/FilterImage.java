/*
 * Base for icons that use a single drawable and follow the theme by recolouring it with a
 * colour-matrix filter. Every constructor lets the view build, then calls setupFilter, which loads
 * the subclass's drawable and registers a theme callback. On each style the callback chooses one
 * of two per-instance matrices and installs it as the view's colour filter. Field initialisers run
 * before the constructor body continues, so both matrices exist by the time setupFilter
 * subscribes.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.NoWhenBranchMatchedException;

/**
 * This kind of image only use project assets and apply theme style with the
 * matrix filter.
 */
public abstract class FilterImage extends android.support.v7.widget.AppCompatImageView {

    public FilterImage(Context context) {
        super(context);
        setupFilter();
    }

    public FilterImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFilter();
    }

    public FilterImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFilter();
    }


    /**
     * Drawable resource id for this icon, read once during construction.
     */
    protected abstract int getImageRes();


    /**
     * Identity matrix: under the light theme the drawable keeps its own colours.
     */
    private final float lightMatrix[] = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };
    /**
     * Each colour row has zero weight on R, G and B plus an offset of 255, while alpha passes
     * through; a pixel (40, 40, 40, 200) becomes (255, 255, 255, 200).
     */
    private final float darkMatrix[] = new float[]{
            0, 0, 0, 0, 255,
            0, 0, 0, 0, 255,
            0, 0, 0, 0, 255,
            0, 0, 0, 1, 0
    };


    private void setupFilter() {

        setScaleType(ScaleType.FIT_XY);
        setImageResource(getImageRes());

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, FilterImage, Unit>() {
            @Override public Unit invoke(ThemeStyle style, FilterImage themeImageView) {

                float matrix[];

                // Any style other than LIGHT or DARK throws, so a new ThemeStyle value needs its
                // own matrix here.
                switch (style) {
                    case LIGHT:
                        matrix = lightMatrix;
                        break;
                    case DARK:
                        matrix = darkMatrix;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();

                }

                FilterImage.this.setColorFilter(new ColorMatrixColorFilter(matrix));


                return Unit.INSTANCE;
            }
        });

    }


}
