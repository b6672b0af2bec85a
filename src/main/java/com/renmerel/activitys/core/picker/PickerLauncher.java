package com.renmerel.activitys.core.picker;

import android.app.Activity;

import com.renmerel.activitys.core.StyleResourceIds;

import i.b0.d.k_2;

/**
 * Singleton entry point that opens the image picker for a result.
 */
public final class PickerLauncher {

    public static final PickerLauncher INSTANCE = new PickerLauncher();

    private PickerLauncher() {
    }

    public final void openPicker(final int limit, final int requestCode, final Activity activity) {
        k_2.b(activity, "activity");
         // Only PNG and JPEG files can be picked.
         d.t.a.k_2 spec = d.t.a.a_2.a(activity)
                 .a(d.t.a.b.a(d.t.a.b.PNG, d.t.a.b.JPEG));

         spec.c(StyleResourceIds.Matisse_Zhihu);
         // limit is the largest number of images that can be selected.
         spec.b(limit);
         spec.a(true);
         spec.a(new GlideImageLoader());
         spec.a(new MaxSizeFilter());
         // Set last because this call starts the picker; settings applied after it would come too
         // late.
         spec.a(requestCode);
    }

}
