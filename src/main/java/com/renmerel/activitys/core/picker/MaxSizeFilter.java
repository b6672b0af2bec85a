/*
 * Rejects picker items larger than 5 MB by returning a cause that Matisse shows as a toast;
 * smaller items pass with null.
 */
package com.renmerel.activitys.core.picker;

import android.content.Context;

import com.renmerel.activitys.core.StringRes;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;


import kotlin.jvm.internal.Intrinsics;

import java.text.NumberFormat;

final class MaxSizeFilter extends Filter {

    public MaxSizeFilter() {
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(item, "item");
        IncapableCause incapable = null;
        // 5 MB
        if (item.size > 5 * 1024 * 1024) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            // The limit is formatted for the current locale with at most two fraction digits,
            // giving "5", and inserted into the message.
            String maxSize = nf.format(5);
            incapable = new IncapableCause(IncapableCause.TOAST, context.getString(StringRes.image_over_max_size, maxSize));
        }
        return incapable;
    }
}
