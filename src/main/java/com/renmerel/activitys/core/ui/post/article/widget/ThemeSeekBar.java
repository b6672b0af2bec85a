/*
 * A seek bar with a fixed thumb and progress drawable and a range of 0 to 100, whose progress tint
 * follows the app theme. Every constructor ends in applyTheme, so the drawables, the maximum and
 * the theme subscription are set however the view is created. The callback registered with
 * subscribeTheme sets or clears a tint on the progress drawable according to the ThemeStyle it
 * receives.
 */
package com.renmerel.activitys.core.ui.post.article.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeSeekBar extends AppCompatSeekBar {

    public ThemeSeekBar(Context context) {
        super(context);
        applyTheme(context);
    }

    /**
     * Inflation constructor: the superclass applies the XML attributes first, and applyTheme then
     * replaces any thumb, progress drawable or max they set.
     */
    public ThemeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context);
    }

    private final void applyTheme(Context context) {
        setThumb(context.getDrawable(DrawableIds.seek_thumb));
        setProgressDrawable(context.getDrawable(DrawableIds.scale_seek));
        // Fixed maximum of 100, so progress reads as a percentage; any max from XML is overwritten
        // here.
        setMax(100);
        ThemeSubscriptionsKt.subscribeTheme(
                this,
                new Function2<ThemeStyle, ThemeSeekBar, Unit>() {

                    public final void onStyleChanged(ThemeStyle style, ThemeSeekBar themedView) {
                        ColorStateList progressTintList;
                        SeekBar seekBar = ThemeSeekBar.this;
                        // DARK applies one fixed color to every state, while LIGHT passes null,
                        // which removes the tint so the progress drawable shows its own colors.
                        // Any other style throws NoWhenBranchMatchedException.
                        switch (style) {
                            case LIGHT:
                                progressTintList = null;
                                break;
                            case DARK:
                                progressTintList = ColorStateList.valueOf(-1);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        seekBar.setProgressTintList(progressTintList);
                    }

                    @Override
                    public Unit invoke(ThemeStyle style, ThemeSeekBar themedView) {
                        onStyleChanged(style, themedView);
                        return Unit.INSTANCE;
                    }
                });
    }
}
