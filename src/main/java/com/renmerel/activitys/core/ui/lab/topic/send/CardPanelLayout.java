/*
 * Card panel whose background drawable is tinted with a random color from a theme-specific
 * palette, or with a plain theme color when colorful backgrounds are disabled. At init the palette
 * is read from a resource array chosen by the current theme, one color is picked, and a theme
 * subscription re-tints on each style change. Every change (a new color pick, a flag toggle, a
 * theme change) goes through applyTint, which reads the style, flag and color fields together.
 */
package com.renmerel.activitys.core.ui.lab.topic.send;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.di.ComponentKt;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import app.util.CollectionUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;

public final class CardPanelLayout extends LinearLayout {
    public CardPanelLayout(Context context) {
        super(context);
        init(context);
    }

    public CardPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CardPanelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Last known theme style; applyTint reads it only when colorful backgrounds are disabled.
     */
    private ThemeStyle style;
    private int bgColor;
    private Drawable bg;

    /**
     * Palette loaded once in init; later theme changes update the style but do not reload this
     * list.
     */
    private final ArrayList<Integer> colors = new ArrayList<>();

    private void init(Context context) {
        bg = ContextExtKt.getDrawableCompat(context, DrawableIds.bg_send_topic);
        setBackground(bg);

        style = ComponentKt.component(context).themeManager().getStyle();

        colors.clear();

        int arrayRes;
        switch (ComponentKt.component(getContext()).themeManager().getStyle()) {
            case LIGHT:
                arrayRes = R.array.labTopicBg;
                break;
            case DARK:
                arrayRes = R.array.labTopicBgDark;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // An index with no value falls back to red; the TypedArray is recycled once every entry
        // has been copied into the list.
        TypedArray appearance = context.getResources().obtainTypedArray(arrayRes);
        for (int i : RangesKt.until(0, appearance.length())) {
            colors.add(appearance.getColor(i, Color.RED));
        }
        appearance.recycle();

        // Kotlin's random throws on an empty list, so the resource array needs at least one color.
        setBgColor(CollectionsKt.random(colors, Random.Default));

        ThemeSubscriptionsKt.subscribeTheme(this, (newStyle, cardLayout) -> {
            CardPanelLayout.this.style = newStyle;
            applyTint();
            return Unit.INSTANCE;
        });
    }

    private boolean disableColorfulBg;

    /**
     * With the flag off the chosen palette color is used; with it on, white in light theme or the
     * theme_dark_1C color in dark theme, so the card stays plain.
     */
    private void applyTint() {
        int color;
        if (!disableColorfulBg) {
            color = bgColor;
        } else {
            switch (style) {
                case LIGHT:
                    color = 0xFFFFFFFF;
                    break;
                case DARK:
                    color = ContextExtKt.getColorCompat(getContext(), ColorRes.theme_dark_1C);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        bg.setTint(color);
        bg.invalidateSelf();
    }

    private void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        applyTint();
    }

    /**
     * Asks the helper for a palette color other than the current one so the card visibly changes;
     * if the helper returns null, any random entry is used instead, which may repeat the current
     * color.
     */
    public final void updateBgColor() {
        Integer next = CollectionUtils.randomOtherThan(colors, this.bgColor);
        setBgColor(next != null ? next : CollectionsKt.random(colors, Random.Default));
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final boolean getDisableColorfulBg() {
        return this.disableColorfulBg;
    }

    public final void setDisableColorfulBg(boolean value) {
        disableColorfulBg = value;
        applyTint();
    }
}
