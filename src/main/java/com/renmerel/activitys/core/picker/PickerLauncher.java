/*
 * Opens the Matisse picker from an activity for PNG and JPEG images. Selection is numbered, up to
 * limit items, and uses Glide loading and the 5 MB size filter. The result returns to the
 * activity's onActivityResult under requestCode.
 */
package com.renmerel.activitys.core.picker;

import android.app.Activity;

import com.renmerel.activitys.core.StyleResourceIds;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import kotlin.jvm.internal.Intrinsics;

public final class PickerLauncher {

    public static final PickerLauncher INSTANCE = new PickerLauncher();

    private PickerLauncher() {
    }

    public final void openPicker(final int limit, final int requestCode, final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
         SelectionCreator spec = Matisse.from(activity)
                 .choose(MimeType.of(MimeType.PNG, MimeType.JPEG));

         spec.theme(StyleResourceIds.Matisse_Zhihu);
         spec.maxSelectable(limit);
         spec.countable(true);
         spec.imageEngine(new GlideImageLoader());
         spec.addFilter(new MaxSizeFilter());
         spec.forResult(requestCode);
    }

}
