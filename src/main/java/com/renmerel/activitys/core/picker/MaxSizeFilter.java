package com.renmerel.activitys.core.picker;

import android.content.Context;

import com.renmerel.activitys.core.StringResources;

import d.t.a.n.a.d_2;

import i.b0.d.k_2;

import java.text.NumberFormat;

/**
 * Image picker filter that rejects any item larger than 5 MB.
 */
final class MaxSizeFilter extends d.t.a.m.a_2 {

    public MaxSizeFilter() {
    }

    @Override
    public d.t.a.n.a.c_2 a(Context context, d_2 item) {
        k_2.b(context, "context");
        k_2.b(item, "item");
        d.t.a.n.a.c_2 incapable = null;
        // 5 MB
        if (item.d_4 > 5 * 1024 * 1024) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);
            String maxSize = nf.format(5);
            // Returns null when the item is within the limit, so null means the item is accepted.
            incapable = new d.t.a.n.a.c_2(0, context.getString(StringResources.image_over_max_size, maxSize));
        }
        return incapable;
    }
}
