/*
 * Adds no behaviour to AppCompatTextView; its two constructors let it be created in code or
 * inflated from layout XML, so layouts can refer to it by type.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The tag label of an advertisement (for example on a banner page), which shows the ad's tag text.
 */
public class AdTextView extends AppCompatTextView {

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
