/*
 * Configures a sliding tab bar once, when it is built, and then recolors it for each theme style.
 * Each constructor runs setupTabs after the superclass is built. setupTabs fixes the tab spacing,
 * the indicator size and the primary color used for the selected title and the indicator. It also
 * registers a theme callback that swaps only the underline, unselected-title and background
 * colors, so the selected styling stays the same in light and dark styles.
 */
package com.renmerel.activitys.core.ui.profile;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Tab layout of the profile pages, recolored whenever the theme changes.
 */
public final class ProfileTabLayout extends SlidingTabLayout {
    public ProfileTabLayout(Context context) {
        super(context);

        setupTabs(context);
    }

    public ProfileTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupTabs(context);
    }

    public ProfileTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTabs(context);
    }

    private void setupTabs(final Context context) {
        setUnderlineHeight(0.5f);
        setTextSelectColor(ContextExtKt.getColorCompat(context, ColorRes.colorPrimary));
        setIndicatorColor(ContextExtKt.getColorCompat(context, ColorRes.colorPrimary));

        setTabSpaceEqual(true);

        // The indicator is 30dp wide and 0.5dp high whatever the title length, because equal-title
        // width is switched off just below.
        setIndicatorHeight(ContextExtKt.dp2px(context, 0.5f));
        setIndicatorWidth(ContextExtKt.dp2px(context, 30f));
        setIndicatorWidthEqualTitle(false);

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, ProfileTabLayout, Unit>() {

            @Override
            public Unit invoke(ThemeStyle style, ProfileTabLayout profileTabLayout) {
                // Only LIGHT and DARK change anything; any other style falls through the switch
                // and leaves the previous colors in place. In the dark style the underline gets
                // the same color as the background, so it blends in.
                switch (style) {
                    case LIGHT:
                        setUnderlineColor(ContextExtKt.getColorCompat(context, ColorRes.white));
                        setTextUnselectColor(ContextExtKt.getColorCompat(context, ColorRes.black3A));
                        setBackgroundColor(Color.WHITE);
                        break;

                    case DARK:
                        setUnderlineColor(ContextExtKt.getColorCompat(context, ColorRes.theme_dark_1C));
                        setTextUnselectColor(ContextExtKt.getColorCompat(context, ColorRes.theme_dark_63));
                        setBackgroundColor(ContextExtKt.getColorCompat(context, ColorRes.theme_dark_1C));
                        break;
                }
                return Unit.INSTANCE;
            }
        });
    }
}
