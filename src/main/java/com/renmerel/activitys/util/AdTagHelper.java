/*
 * Sets an ad's label text to the given category, or to a string resource when the category is null
 * or empty.
 */
package com.renmerel.activitys.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renmerel.activitys.R;

/**
 * Labels of the ads placed among the older screens' articles.
 */
public final class AdTagHelper {

    private AdTagHelper() {
    }

    /** Shows an ad's category in the view; an ad without one is labelled as an ad. */
    public static void bindCategory(Context context, String category, TextView view) {
        // TextUtils.isEmpty treats null and "" alike, so both get the resource text.
        view.setText(TextUtils.isEmpty(category) ? context.getString(R.string.gen1b_ad_tag) : category);
    }
}
