/*
 * A bold, centered text button with two looks, positive and negative; each look is a background
 * drawable paired with a text color. Setup applies padding from dimension resources and a text
 * size in sp read from an integer resource, then starts in the positive look. `setPositive` and
 * `setNegative` only swap background and text color, and they replace the text only when given a
 * resource id above 0.
 */
package com.renmerel.activitys.core.ui.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.DimenRes2;
import com.renmerel.activitys.core.DrawableIds;

public class ThemeButton extends AppCompatTextView {
    private int positiveBackground = DrawableIds.bg_c3_yellow;
    private int negativeBackground = DrawableIds.bg_c3_black_a8;

    /**
     * This initial value is overwritten by `initViews` with a color from resources.
     */
    private int positiveTextColor = 0xff000000;
    private int negativeTextColor;

    public ThemeButton(Context context) {
        super(context);
        initViews(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Both text colors are resolved here from the constructor's context, after the field
        // initializers have run.
        positiveTextColor = ContextCompat.getColor(context, ColorRes.black12);
        negativeTextColor = ContextCompat.getColor(context, ColorRes.blackF4);

        Resources res = getResources();

        setPadding(res.getDimensionPixelSize(R.dimen.themeButtonPaddingLeft),
                res.getDimensionPixelSize(R.dimen.themeButtonPaddingTop),
                res.getDimensionPixelSize(R.dimen.themeButtonPaddingRight),
                res.getDimensionPixelSize(R.dimen.themeButtonPaddingBottom));

        // The resource is read as a plain integer and used as sp; a stored 14, for example, gives
        // 14sp text.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, res.getInteger(DimenRes2.themeButtonTextSize));
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);

        // Passing -1 applies the positive colors without touching any text set from XML
        // attributes.
        setPositive(-1);
    }

    public void setNegative(int textRes) {
        setBackgroundResource(negativeBackground);
        setTextColor(negativeTextColor);

        // Only ids above 0 are applied. Passing 0 or -1 restyles the button and keeps its current
        // text.
        if (textRes > 0) {
            setText(textRes);
        }
    }

    public void setPositive(int textRes) {
        setBackgroundResource(positiveBackground);
        setTextColor(positiveTextColor);

        // Same rule as in `setNegative`: ids of 0 or below keep the current text.
        if (textRes > 0) {
            setText(textRes);
        }
    }
}
