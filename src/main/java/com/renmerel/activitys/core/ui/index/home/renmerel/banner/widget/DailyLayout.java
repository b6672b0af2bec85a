/*
 * Container of the daily header that restyles itself whenever the theme subscription reports a
 * style. DARK gives a 4dp rounded background tinted with a dark theme colour, 12/18/12/12 dp
 * margins and 12dp padding. LIGHT gives the bg_daily background, only a 6dp top margin and 28dp
 * padding. Any other style returns before padding is set, so the previous look stays.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.DrawableExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Container of the daily header; background, margins and padding follow the theme style.
 */
public final class DailyLayout extends ConstraintLayout{

    public DailyLayout(Context context) {
        super(context);
        initView(context);
    }

    public DailyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context parameter is not used; the callback resolves dimensions through getContext().
     */
    private void initView(Context context) {
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, DailyLayout, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, DailyLayout dailyLayout) {
                int padding;
                switch (style) {
                    case DARK:
                        //background dark style
                        ShapeDrawable shapeDrawable = DrawableExtKt.createRoundRectDrawable(
                                ContextExtKt.dpToPxFloat(getContext(), 4.0f)
                        );
                        shapeDrawable.setTint(ContextExtKt.getColor(getContext(), ColorRes.theme_dark_1C));
                        // A fresh rounded drawable is built on each DARK callback, so its tint
                        // never leaks into another view.
                        setBackground(shapeDrawable);

                        //margins dark style
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // Margins are applied only when the params carry margins; params that are
                        // null before the view is attached, or params without margins, skip this
                        // step and keep only background and padding.
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLayoutParams.setMargins(
                                    ContextExtKt.dpToPx(getContext(), 12.0f),
                                    ContextExtKt.dpToPx(getContext(), 18.0f),
                                    ContextExtKt.dpToPx(getContext(), 12.0f),
                                    ContextExtKt.dpToPx(getContext(), 12.0f)
                            );
                            // Passed back through setLayoutParams so the new margins trigger a
                            // layout pass; changing the object alone would not request one.
                            setLayoutParams(marginLayoutParams);
                        }

                        //padding dark style
                        padding = ContextExtKt.dpToPx(getContext(), 12.0f);
                        break;
                    case LIGHT:
                        //background light style
                        setBackgroundResource(DrawableIds.bg_daily);

                        //margins light style
                        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
                        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams1;
                            // Left, right and bottom margins go to zero, which undoes the 12dp
                            // side margins a prior DARK style may have set.
                            marginLayoutParams.setMargins(0, ContextExtKt.dpToPx(getContext(), 6.0f), 0, 0);
                            setLayoutParams(marginLayoutParams);
                        }

                        //padding light style
                        padding = ContextExtKt.dpToPx(getContext(), 28.0f);
                        break;
                    default:
                        // Returning here skips setPadding, because padding has no value for an
                        // unknown style.
                        return Unit.INSTANCE;
                }

                // One value on all four sides, for example 12dp for DARK, which dpToPx turns into
                // pixels for the screen density.
                DailyLayout.this.setPadding(padding, padding, padding, padding);
                return Unit.INSTANCE;
            }
        });
    }
}
