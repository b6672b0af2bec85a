/*
 * Attaches a TextColorSubscriber to a TextView through the theme subscription mechanism and
 * returns the resulting Subscription. The $default variant follows Kotlin's default-argument
 * convention, where mask bits mark omitted arguments.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.widget.TextView;

import com.renmerel.activitys.core.statusbar.Subscription;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * 更改主题时，适配文字颜色。
 */

public final class TextColorThemeKt {

    public static final <T extends TextView> Subscription subscribeTextColorTheme(T $this$subscribeTextColorTheme, int colorInDark) {
        Intrinsics.checkParameterIsNotNull($this$subscribeTextColorTheme, "$this$subscribeTextColorTheme");
        return ThemeSubscriptionsKt.subscribeTheme($this$subscribeTextColorTheme, new TextColorSubscriber(colorInDark));
    }

    /**
     * Bit 0 of mask set means colorInDark was omitted, so -1 (0xFFFFFFFF as an ARGB int) replaces
     * it; for example (view, 0, 1, null) subscribes with -1 and ignores the 0.
     */
    public static Subscription subscribeTextColorTheme$default(TextView view, int colorInDark, int mask, Object marker) {
        if ((mask & 1) != 0) {
            colorInDark = -1;
        }

        return subscribeTextColorTheme(view, colorInDark);
    }
}
