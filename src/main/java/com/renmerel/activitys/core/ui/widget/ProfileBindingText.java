/*
 * A bold, centred text view that shows one of two fixed labels and colours depending on its
 * selected state. Every setSelected call refreshes the label and colour through updateText.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import android.support.v7.widget.AppCompatTextView;

import com.renmerel.activitys.core.ext.ViewStyleKt;
import com.renmerel.activitys.core.ext.ColorExtKt;

import java.util.LinkedHashMap;
import java.util.Map;

import res.R;

public final class ProfileBindingText extends AppCompatTextView {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void setSelected(boolean z) {
        super.setSelected(z);
        updateText();
    }

    private final void updateText() {
        setText(isSelected() ? R.string.selected : R.string.unselected);
        setTextColor(ColorExtKt.resolveColor(this, isSelected() ? R.color.selected : R.color.unselected));
    }

    public ProfileBindingText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewStyleKt.applyColor(this, R.color.unselected);
        // Unit 2 is scaled pixels, and gravity 17 centres the text both horizontally and
        // vertically.
        setTextSize(2, 16.0f);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(17);
        // Starting unselected also sets the initial label and colour, because setSelected calls
        // updateText.
        setSelected(false);
        updateText();
    }
}
