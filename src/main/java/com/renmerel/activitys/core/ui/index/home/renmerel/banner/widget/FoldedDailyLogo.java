/*
 * Logo for the folded daily header that stretches to fill its bounds and picks its image only
 * inside the theme subscription callback. Unlike the expanded logo it sets no image up front, so
 * it shows nothing until the first callback. LIGHT and DARK each map to their own drawable, and
 * any other style clears the image.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Folded daily logo whose image follows the theme style.
 */
public final class FoldedDailyLogo extends AppCompatImageView {

    public FoldedDailyLogo(Context context) {
        super(context);
        initView();
    }

    public FoldedDailyLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FoldedDailyLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setScaleType(ScaleType.FIT_XY);
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, FoldedDailyLogo, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, FoldedDailyLogo dailyLogo) {
                // Stays 0 for a style that is neither LIGHT nor DARK, and setImageResource(0) then
                // removes the current image.
                int resId = 0;
                switch (style) {
                    case LIGHT:
                        resId = DrawableIds.home_zaobao;
                        break;
                    case DARK:
                        resId = DrawableIds.home_zaobao_white_54x54;
                        break;
                }
                setImageResource(resId);
                return Unit.INSTANCE;
            }
        });
    }
}
