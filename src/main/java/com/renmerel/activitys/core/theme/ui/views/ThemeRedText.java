/*
 * A text view that switches among three text colors. It uses the primary color when red mode is
 * on, the dark-theme color while the subscribed theme style is DARK, and otherwise the view's
 * original text colors. applyTheme captures these colors and registers a subscribeTheme callback
 * that stores the new style and recolors the text. setRedMode recolors at once using the last
 * stored style.
 */
package com.renmerel.activitys.core.theme.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeRedText extends AppCompatTextView {

    /**
     * Takes precedence over the theme style in updateTextColor.
     */
    private boolean redMode;

    /**
     * Captured after the superclass has applied the XML attributes, so an XML text color ends up
     * here.
     */
    private ColorStateList defaultColor;

    /**
     * Stays white unless XML attributes supply a style index.
     */
    private ColorStateList darkColor;

    private ColorStateList primaryColor;

    /**
     * LIGHT until the theme callback first delivers a style.
     */
    private ThemeStyle style;

    public ThemeRedText(Context context) {
        super(context);

        // Fallback values set before applyTheme, which replaces defaultColor and primaryColor, and
        // also darkColor when attributes are present.
        defaultColor = ColorStateList.valueOf(Color.BLACK);
        darkColor = ColorStateList.valueOf(Color.WHITE);
        primaryColor = ColorStateList.valueOf(Color.RED);

        style = ThemeStyle.LIGHT;

        applyTheme(context, null);
    }

    public ThemeRedText(Context context, AttributeSet attrs) {
        super(context, attrs);

        defaultColor = ColorStateList.valueOf(Color.BLACK);
        darkColor = ColorStateList.valueOf(Color.WHITE);
        primaryColor = ColorStateList.valueOf(Color.RED);

        style = ThemeStyle.LIGHT;

        applyTheme(context, attrs);
    }

    public ThemeRedText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultColor = ColorStateList.valueOf(Color.BLACK);
        darkColor = ColorStateList.valueOf(Color.WHITE);
        primaryColor = ColorStateList.valueOf(Color.RED);

        style = ThemeStyle.LIGHT;

        applyTheme(context, attrs);
    }

    private final void applyTheme(Context context, AttributeSet attrs) {
        ColorStateList textColors = getTextColors();
        defaultColor = textColors != null
                ? textColors
                : ColorStateList.valueOf(Color.BLACK);
        primaryColor = ColorStateList.valueOf(
                ContextExtKt.getColorCompat(context, ColorRes.colorPrimary));

        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs,
                    R.styleable.ThemeRedText);

            // style
            int style = types.getInt(R.styleable.ThemeRedText_ThemeRedText_Style, 0);
            // The style index, 0 by default, selects an entry of ThemeTextView_TEXTCOLOR and must
            // lie within that array; for example, 2 takes the third color.
            int[] themeTextColor = getResources().getIntArray(R.array.ThemeTextView_TEXTCOLOR);
            darkColor = ColorStateList.valueOf(themeTextColor[style]);
            types.recycle();
        }

        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, ThemeRedText, Unit>() {
            @Override
            public Unit invoke(ThemeStyle themeStyle, ThemeRedText themeRedText) {
                // The callback's second argument is not read; the outer instance is updated
                // directly.
                ThemeRedText.this.style = themeStyle;
                ThemeRedText.this.updateTextColor();
                return Unit.INSTANCE;
            }
        });
    }

    private void updateTextColor() {
        // For example, redMode false with style DARK gives darkColor, while redMode true gives
        // primaryColor whatever the style.
        ColorStateList color = redMode
                ? primaryColor
                : style == ThemeStyle.DARK ? darkColor : defaultColor;
        setTextColor(color);
    }

    public final void setRedMode(boolean redMode) {
        this.redMode = redMode;
        updateTextColor();
    }
}
