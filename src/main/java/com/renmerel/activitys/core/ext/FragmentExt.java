/*
 * Static helpers for a Fragment that reach its Context or host activity and forward to
 * ContextExtKt and ActivityExtKt. The context-based ones use requireContext, so they throw when
 * the fragment is not attached. The activity-based ones use getActivity and do nothing when it is
 * null. The $default methods fill omitted booleans from mask as ActivityExtKt does.
 */
package com.renmerel.activitys.core.ext;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentExt {
    public static final float dp2px(Fragment fragment, float value) {
        Intrinsics.checkParameterIsNotNull(fragment, "$this$dp2px");
        // requireContext throws IllegalStateException while the fragment is detached.
        Context context = fragment.requireContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "requireContext()");
        return ContextExtKt.dp2px(context, value);
    }

    public static final <T extends Fragment> T withArgs(T t, Function1<? super Bundle, Unit> block) {
        Intrinsics.checkParameterIsNotNull(t, "$this$withArgs");
        Intrinsics.checkParameterIsNotNull(block, "block");
        Bundle bundle = new Bundle();
        // Runs block on a new Bundle, then sets it as the arguments and returns the same fragment
        // so calls can chain. Any arguments set before are replaced, not merged.
        block.invoke(bundle);
        t.setArguments(bundle);
        return t;
    }

    public static final int getDimension(Fragment fragment, int resId) {
        Intrinsics.checkParameterIsNotNull(fragment, "$this$getDimension");
        Context context = fragment.requireContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "requireContext()");
        return ContextExtKt.getDimension(context, resId);
    }

    public static /* synthetic */ void setStatusTextDark$default(Fragment fragment, boolean z, boolean z2, int mask, Object obj) {
        // Bit 2 in mask defaults z2 to false.
        if ((mask & 2) != 0) {
            z2 = false;
        }
        setStatusTextDark(fragment, z, z2);
    }

    public static final void setStatusTextDark(Fragment fragment, boolean z, boolean z2) {
        Intrinsics.checkParameterIsNotNull(fragment, "$this$setStatusTextDark");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ActivityExtKt.setStatusTextDark(activity, z, z2);
        }
    }

    public static /* synthetic */ void immersed$default(Fragment fragment, boolean z, boolean z2, int mask, Object obj) {
        // Bit 1 defaults z to true and bit 2 defaults z2 to false.
        if ((mask & 1) != 0) {
            z = true;
        }
        if ((mask & 2) != 0) {
            z2 = false;
        }
        immersed(fragment, z, z2);
    }

    public static final void immersed(Fragment fragment, boolean z, boolean z2) {
        Intrinsics.checkParameterIsNotNull(fragment, "$this$immersed");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ActivityExtKt.setImmersed(activity, z, z2);
        }
    }

    /** Shows the fragment's view, hidden or not yet shown. */
    public static final void showContentView(Fragment fragment) {
        // Does nothing before onCreateView has returned a view or after the view is destroyed,
        // since getView is null then.
        if (fragment.getView() != null) {
            fragment.getView().setVisibility(android.view.View.VISIBLE);
        }
    }

    /** The status bar text of the page now shown: dark on a light page. */
    public static final void updateFragmentStatusBarAppearance(Fragment fragment, boolean dark) {
        // Same as setStatusTextDark with z2 false, so nothing happens when the fragment has no
        // activity.
        setStatusTextDark(fragment, dark, false);
    }
}
