package com.renmerel.activitys.core.ui.post.article;

import android.os.Build;
import android.view.View;

import com.renmerel.activitys.core.ViewIds;

import i.b0.d.k_2;
import i.i0.f_2;
import i.w.c_2;

public final class SmartisanCompat {
    private static final String[] odModels = {"OD101", "OD102", "OD103", "OD104", "OD105"};
    private static final String[] osModels = {"OS105", "OS103", "os103"};
    private static final String[] ocModels = {"OC105", "OC106", "OE103"};

    public SmartisanCompat() {
        super();
    }

    /**
     * The brand must match ignoring case; the model must match one entry exactly, which is why
     * both "OS103" and "os103" are listed.
     */
    public static final boolean isWorkaroundDevice() {
        return f_2.b(Build.BRAND, "smartisan", true)
                && c_2.a(c_2.a(c_2.a(odModels, osModels), ocModels), Build.MODEL);
    }

    /**
     * Does nothing when the device is not listed, the fragment has no view, or the layout has no
     * content_scroll.
     */
    public static final void applyLayerWorkaround(PostFragment $this$applyCompat) {
        k_2.b($this$applyCompat, "$this$applyCompat");
        if(SmartisanCompat.isWorkaroundDevice()) {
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
