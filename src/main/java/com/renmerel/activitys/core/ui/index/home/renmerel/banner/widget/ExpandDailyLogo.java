/*
 * Logo for the expanded daily header that stretches to fill its bounds and swaps its image with
 * the theme. It draws the current style from the theme manager right away and then repeats that on
 * every theme callback through the static applyStyle. DARK and LIGHT each have their own drawable,
 * and any other style leaves no image.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Expanded daily logo whose image follows the theme style.
 */
public final class ExpandDailyLogo extends AppCompatImageView{

    public ExpandDailyLogo(Context context) {
        super(context);
        initView(context);
    }

    public ExpandDailyLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandDailyLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setScaleType(ScaleType.FIT_XY);
        // The logo is set at once from the current style, so it shows an image before any theme
        // callback arrives.
        updateLogo(AppComponent.get().themeManager().getStyle());
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, ExpandDailyLogo, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, ExpandDailyLogo view) {
                applyStyle(ExpandDailyLogo.this, style);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Public static entry point that lets the subscription callback reach the private updateLogo.
     */
    public static final void applyStyle(ExpandDailyLogo view, ThemeStyle themeStyle) {
        view.updateLogo(themeStyle);
    }

    private void updateLogo(ThemeStyle style) {
        // Stays 0 for a style that is neither DARK nor LIGHT, and setImageResource(0) then clears
        // the image.
        int resId = 0;
        switch (style) {
            case DARK:
                resId = DrawableIds.home_zaobao_white_90x42;
                break;
            case LIGHT:
                resId = DrawableIds.home_zaobao_90;
                break;
        }

        setImageResource(resId);
    }
}
