/*
 * Detects a fixed set of devices and switches the post screen's content scroll view to a software
 * layer on them. isWorkaroundDevice requires a matching brand and one of the listed model codes;
 * applyLayerWorkaround checks it and then changes the layer type, doing nothing elsewhere.
 */
package com.renmerel.activitys.core.ui.post.article;

import android.os.Build;
import android.view.View;

import com.renmerel.activitys.core.ViewIds;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SmartisanCompat {
    private static final String[] odModels = {"OD101", "OD102", "OD103", "OD104", "OD105"};
    private static final String[] osModels = {"OS105", "OS103", "os103"};
    private static final String[] ocModels = {"OC105", "OC106", "OE103"};

    public SmartisanCompat() {
        super();
    }

    /**
     * The brand is compared ignoring case, but the model must equal one of the 11 listed codes
     * exactly, with case. The three arrays are joined again on every call.
     */
    public static final boolean isWorkaroundDevice() {
        return StringsKt.equals(Build.BRAND, "smartisan", true)
                && ArraysKt.contains(ArraysKt.plus(ArraysKt.plus(odModels, osModels), ocModels), Build.MODEL);
    }

    public static final void applyLayerWorkaround(PostFragment $this$applyCompat) {
        Intrinsics.checkParameterIsNotNull($this$applyCompat, "$this$applyCompat");
        if(SmartisanCompat.isWorkaroundDevice()) {
            // Returns quietly when the fragment has no view yet or the layout has no
            // content_scroll view.
            View view = $this$applyCompat.getView();
            if(view != null) {
                View contentScroll = view.findViewById(ViewIds.content_scroll);
                if(contentScroll != null) {
                    // 1 = software layer
                    contentScroll.setLayerType(1, null);
                }
            }
        }
    }
}
