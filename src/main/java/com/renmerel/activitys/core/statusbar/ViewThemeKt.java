/*
 * Entry point that binds a view's background to the theme with a given dark colour.
 */
package com.renmerel.activitys.core.statusbar;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewThemeKt {
    public static final <T extends View> void bindBackgroundTheme(T $this$subscribeBackgroundTheme, int dark) {
        Intrinsics.checkParameterIsNotNull($this$subscribeBackgroundTheme, "$this$subscribeBackgroundTheme");
        // Each call makes a new binder and a new subscription.
        ThemeSubscriptionsKt.subscribeTheme($this$subscribeBackgroundTheme, new BackgroundThemeBinder(dark));
    }

    // dark defaults to opaque black when its mask bit is set
    public static void bindBackgroundTheme$default(View view, int dark, int mask, Object marker) {
        // Only bit 0 is tested, so mask 3 also takes the default while mask 2 keeps dark.
        bindBackgroundTheme(view, (mask & 1) != 0 ? -16777216 : dark);
    }
}
