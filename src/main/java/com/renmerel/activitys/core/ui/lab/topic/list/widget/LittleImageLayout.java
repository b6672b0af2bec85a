/*
 * Horizontal row whose rounded-rect background starts transparent and is refilled on each theme
 * change: a light fill color in light theme, a translucent dark color in dark theme.
 */
package com.renmerel.activitys.core.ui.lab.topic.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import app.util.ColorUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

public final class LittleImageLayout extends LinearLayout {
    public LittleImageLayout(Context context) {
        super(context);
        initView(context);
    }

    public LittleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LittleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LittleImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Rounded-rect background kept in a field so the theme callback can recolor this same drawable
     * in place instead of replacing the background.
     */
    private RoundRectDrawable bg;

    /**
     * Called by every constructor, so each inflation path gets the orientation, the background and
     * the theme subscription.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        bg = new RoundRectDrawable(android.R.color.transparent, context);
        setBackground(bg);
        ThemeSubscriptionsKt.subscribeTheme(this, (style, imgLayout) -> {
            int color;
            switch (style) {
                case LIGHT:
                    color = ContextExtKt.getColorCompat(getContext(), ColorRes.viewImageBtnBg);
                    break;
                case DARK:
                    // Alpha 51 of 255 keeps about 20% of the dark color's opacity, so the row
                    // shows only as a faint tint over what lies behind it.
                    color = android.support.v4.graphics.ColorUtils.setAlphaComponent(ContextExtKt.getColorCompat(getContext(), ColorRes.theme_dark_2C), 51);
                    break;
                default:
                    // Any style other than light or dark fails fast rather than leaving the color
                    // unset.
                    throw new NoWhenBranchMatchedException();
            }
            bg.setColor(color);
            return Unit.INSTANCE;
        });
    }
}
