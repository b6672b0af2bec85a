/*
 * Static helpers for an Activity. Several forward to WindowExt for status bar and navigation bar
 * styling and skip the call when the activity has no window; others handle permissions, delayed
 * finishing and recreation after a theme change. Each $default method fills omitted arguments from
 * bits in mask before it calls the full method. shownStyles is the only shared state: a weak map
 * from each activity to the theme style it was last checked against.
 */
package com.renmerel.activitys.core.ext;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.util.MainHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityExtKt {
    /**
     * With weak keys, activities that are collected drop out without explicit removal. WeakHashMap
     * is unsynchronized, so calls should come from one thread, normally the main thread.
     */
    private static final Map<Activity, ThemeStyle> shownStyles = new WeakHashMap<>();

    /**
     * Recreates the activity when the app's style is no longer the one it was first shown in.
     */
    public static final void recreateIfNeeded(Activity activity) {
        ThemeStyle style = AppComponent.get().themeManager().getStyle();
        // put stores the current style and returns the previous one in one step. The first call
        // for an activity gets null, so it only records. Example: the activity recorded A and the
        // style is now B, so it recreates. The recreated activity is a new key, so its first call
        // only records B. Styles are compared by reference.
        ThemeStyle shown = shownStyles.put(activity, style);
        if (shown != null && shown != style) {
            activity.recreate();
        }
    }

    public static final AppComponent getAppComponent(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$appcomponent");
        // Returns the app-wide component from AppComponent.get(), the same one for every activity.
        return AppComponent.get();
    }

    public static final void setDefaultNavigationColor(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$setDefaultNavigationColor");
        Window window = activity.getWindow();
        if (window != null) {
            WindowExt.setDefaultNavigationColor(window);
        }
    }

    public static final void setNavigationColor(Activity activity, int color) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$setNavigationColor");
        Window window = activity.getWindow();
        if (window != null) {
            WindowExt.setNavigationColor(window, color);
        }
    }

    public static /* synthetic */ void setStatusTextDark$default(Activity activity, boolean z, boolean z2, int mask, Object obj) {
        // Bit 2 set in mask means the caller left out z2, which then defaults to false; z has no
        // default.
        if ((mask & 2) != 0) {
            z2 = false;
        }
        setStatusTextDark(activity, z, z2);
    }

    public static final void setStatusTextDark(Activity activity, boolean z, boolean z2) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$setStatusTextDark");
        Window window = activity.getWindow();
        if (window != null) {
            WindowExt.setStatusTextDark(window, z, z2);
        }
    }

    public static /* synthetic */ void setImmersed$default(Activity activity, boolean z, boolean z2, int mask, Object obj) {
        // Bit 1 defaults z to true and bit 2 defaults z2 to false; for example, mask 3 calls
        // setImmersed(activity, true, false).
        if ((mask & 1) != 0) {
            z = true;
        }
        if ((mask & 2) != 0) {
            z2 = false;
        }
        setImmersed(activity, z, z2);
    }

    public static final void setImmersed(Activity activity, boolean z, boolean z2) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$immersed");
        Window window = activity.getWindow();
        if (window != null) {
            WindowExt.immersed(window, z, z2);
        }
    }

    public static final boolean requestPermissionsIfNeed(Activity activity, String[] strArr, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$requestPermissionsIfNeed");
        Intrinsics.checkParameterIsNotNull(strArr, "permissions");
        // Returns true only when every permission is already granted. Otherwise it starts the
        // system request and returns false; the answer arrives later through
        // onRequestPermissionsResult with requestCode.
        boolean granted = isPermissionGranted(activity, strArr);
        if (!granted) {
            ActivityCompat.requestPermissions(activity, strArr, requestCode);
        }
        return granted;
    }

    public static final boolean isPermissionGranted(Activity activity, String[] strArr) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$isPermissionGranted");
        Intrinsics.checkParameterIsNotNull(strArr, "permissions");
        // An empty array counts as granted: z stays true only when strArr has no entries, and the
        // method then returns early.
        boolean z = true;
        if (strArr.length != 0) {
            z = false;
        }
        if (z) {
            return true;
        }
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            // 0 is PERMISSION_GRANTED, so each entry is true for a granted permission. Every
            // permission is checked, with no early exit.
            arrayList.add(Boolean.valueOf(ContextCompat.checkSelfPermission(activity, str) == 0));
        }
        Iterator iterator = arrayList.iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
        Object next = iterator.next();
        // ANDs the flags together: [true, false, true] gives false, and a single entry is returned
        // as it is.
        while (iterator.hasNext()) {
            next = Boolean.valueOf(((Boolean) next).booleanValue() & ((Boolean) iterator.next()).booleanValue());
        }
        return ((Boolean) next).booleanValue();
    }

    /** The default delay is 500 ms, long enough for a page started just before to come up. */
    public static /* synthetic */ void finishDelayed$default(Activity activity, long delay, int mask, Object obj) {
        // Bit 1 in mask means delay was omitted.
        if ((mask & 1) != 0) {
            delay = 500L;
        }
        finishDelayed(activity, delay);
    }

    /** Finishes the activity after delay ms, on the main thread. */
    public static final void finishDelayed(final Activity activity, long delay) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$finishDelayed");
        // Posting makes this call return at once. The runnable keeps a strong reference to the
        // activity until it runs.
        MainHandler.instance.getMain().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, delay);
    }
}
