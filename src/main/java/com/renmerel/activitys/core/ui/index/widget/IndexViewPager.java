/*
 * A ViewPager that keeps up to ten pages on each side of the current one alive and draws a
 * one-pixel divider between pages, colored by the current theme style. Both constructors run the
 * same setup. That setup installs one ColorDrawable as the margin drawable, then subscribes to
 * theme changes so the drawable is recolored in place.
 */
package com.renmerel.activitys.core.ui.index.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * IndexViewPager 将主题样式应用到 ViewPager 的 pageMarginDrawable
 */
public final class IndexViewPager extends ViewPager {

    /**
     * Starts transparent and is only mutated afterwards; because the pager keeps this same
     * instance, changing its color updates the divider without another setPageMarginDrawable call.
     */
    private final ColorDrawable pageMarginDrawable = new ColorDrawable(Color.TRANSPARENT);

    public IndexViewPager (Context context) {
        super(context);

        setupPager();
    }

    public IndexViewPager (Context context, AttributeSet attrs) {
        super(context, attrs);

        setupPager();
    }

    private void setupPager () {
        // 设置 ViewPager 预加载数量
        setOffscreenPageLimit(10);
        // The margin is in pixels, so the drawable shows as a one-pixel line between adjacent
        // pages.
        setPageMargin(1);
        setPageMarginDrawable(pageMarginDrawable);

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, IndexViewPager, Unit>() {
            @Override
            public Unit invoke (ThemeStyle style, IndexViewPager view) {
                ColorDrawable maskDrawable = pageMarginDrawable;
                Context context = getContext();
                int colorId;

                // LIGHT picks blackDA and DARK picks theme_dark_1C; any other style value throws
                // NoWhenBranchMatchedException instead of leaving the color unchanged.
                switch (style) {
                    case LIGHT:
                        colorId = ColorRes.blackDA;
                        break;
                    case DARK:
                        colorId = ColorRes.theme_dark_1C;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                maskDrawable.setColor(ContextExtKt.getColorCompat(context, colorId));
                return Unit.INSTANCE;
            }
        });
    }

}
