/*
 * A text view whose every constructor sets the shared Noto Medium typeface from TypefaceCache. The
 * call comes after the superclass constructor has applied its attributes, so it replaces any
 * typeface set by XML or a style.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NotoTextView extends AppCompatTextView {
    public NotoTextView(Context context) {
        super(context);
        applyTypeface(context, null);
    }


    public NotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public NotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    private void applyTypeface(Context context, AttributeSet attributeSet) {
        setTypeface(TypefaceCache.INSTANCE.getNotoMedium());
    }
}
