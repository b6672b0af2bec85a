/*
 * Static helpers for a Context: converting dp and sp to pixels, resource lookups that throw on
 * missing drawables and color lists, package metadata and version queries, and starting a view
 * intent only when something can handle it. Most methods first check their Context through
 * Intrinsics, which throws on null. Several later methods are thin aliases, so a change to dp2px
 * or getColorCompat also changes dpToPx, dpToPxFloat and getColor.
 */
package com.renmerel.activitys.core.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContextExtKt {
    public static final int dp2pxInt(Context context, float value) {
        Intrinsics.checkParameterIsNotNull(context, "$this$dp2pxInt");
        // The cast truncates toward zero: 10dp at density 2.625 is 26.25 and gives 26.
        return (int) dp2px(context, value);
    }

    public static final float dp2px(Context context, float value) {
        Intrinsics.checkParameterIsNotNull(context, "$this$dp2px");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Example: 16dp on a screen of density 3 gives 48.0 px.
        return value * resources.getDisplayMetrics().density;
    }

    public static final float sp2px(Context context, float value) {
        Intrinsics.checkParameterIsNotNull(context, "$this$sp2px");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // scaledDensity includes the user's font scale, so 14sp at density 2 with font scale 1.15
        // uses 2.3 and gives 32.2 px.
        return value * resources.getDisplayMetrics().scaledDensity;
    }

    public static final int getStatusBarHeight(Context context) {
        int height;
        Intrinsics.checkParameterIsNotNull(context, "$this$getStatusBarHeight");
        // Looks up the platform dimen by name; 0 means the platform has no such resource.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        Resources resources = context.getResources();
        if (identifier > 0) {
            height = resources.getDimensionPixelSize(identifier);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            // Falls back to 24dp rounded up; density 1.33 gives 31.92, and the ceiling makes it
            // 32.
            height = (int) Math.ceil(resources.getDisplayMetrics().density * 24);
        }
        return height;
    }

    public static final int getColorCompat(Context context, int resId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getColorCompat");
        return ContextCompat.getColor(context, resId);
    }

    public static final ColorStateList getColorStateListCompat(Context context, int resId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getColorStateListCompat");
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, resId);
        if (colorStateList != null) {
            return colorStateList;
        }
        throw new IllegalArgumentException("invalid color resource:" + resId);
    }

    public static final Drawable getDrawableCompat(Context context, int resId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getDrawableCompat");
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            return drawable;
        }
        throw new IllegalArgumentException("invalid drawable resource:" + resId);
    }

    public static final int getDimension(Context context, int resId) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getDimension");
        // getDimensionPixelOffset truncates. dimenPx uses getDimensionPixelSize instead, which
        // rounds and never turns a non-zero size into 0, so the two can differ by a pixel.
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static final String getMetaData(Context context, String str) {
        ApplicationInfo applicationInfo;
        Bundle bundle;
        Intrinsics.checkParameterIsNotNull(context, "$this$getMetaData");
        Intrinsics.checkParameterIsNotNull(str, "key");
        try {
            // 128 is GET_META_DATA; without it, metaData is not filled in.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package rethrows the checked NameNotFoundException unchanged through
            // sneakyThrow instead of wrapping it.
            throw sneakyThrow(e);
        }
        // Returns null when the app declares no meta-data; getString also gives null when the key
        // is absent.
        if (applicationInfo == null || (bundle = applicationInfo.metaData) == null) {
            return null;
        }
        return bundle.getString(str);
    }

    public static final String getVersionName(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$versionName");
        Object versionName;
        try {
            Result.Companion companion = Result.Companion;
            // Any Throwable from the lookup is caught and turned into a Result.Failure object
            // instead of spreading.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            versionName = ResultKt.createFailure(e);
        }
        // A failure becomes the empty string.
        if ((versionName instanceof Result.Failure)) {
            versionName = "";
        }
        Intrinsics.checkExpressionValueIsNotNull(versionName, "runCatching { packageMan\u2026onName }.getOrDefault(\"\")");
        return (String) versionName;
    }

    public static final boolean isUriViewable(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "$this$isUriViewable");
        Intrinsics.checkParameterIsNotNull(uri, "data");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // uri.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean view$default(Context context, Uri uri, boolean z, int mask, Object obj) {
        // Bit 2 in mask means z was omitted; it defaults to true, so the new-task flag is added.
        if ((mask & 2) != 0) {
            z = true;
        }
        return view(context, uri, z);
    }

    public static final boolean view(Context context, Uri uri, boolean z) {
        Intrinsics.checkParameterIsNotNull(context, "$this$view");
        Intrinsics.checkParameterIsNotNull(uri, "data");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. Starting an activity from a context that is not an
        // Activity needs it, so in that case it is added whatever z says.
        if (z || !(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        // Checking first means startActivity is never called with no handler, which would throw
        // ActivityNotFoundException. The result tells the caller whether anything was started.
        boolean z2 = intent.resolveActivity(context.getPackageManager()) != null;
        if (z2) {
            context.startActivity(intent);
        }
        return z2;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(e), and the method
        // never returns normally.
        throw (T) thrown;
    }

    /** The color of colorRes (as getColorCompat). */
    public static final int getColor(Context context, int colorRes) {
        return getColorCompat(context, colorRes);
    }

    /** dp to whole pixels, truncated (as dp2pxInt). */
    public static final int dpToPx(Context context, float dp) {
        return dp2pxInt(context, dp);
    }

    /** dp to pixels (as dp2px). */
    public static final float dpToPxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The pixel size of the dimension resource dimenRes. */
    public static final int dimenPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The device's id as the push binding sends it: the Android id, "" when the system has none. */
    public static final String getDeviceId(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$deviceId");
        // Read from the system on each call; nothing is cached.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
