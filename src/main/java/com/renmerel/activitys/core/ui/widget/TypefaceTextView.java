/*
 * A text view that picks its typeface from two integer-coded XML attributes, font family and font
 * weight. It maps the known codes to names and fetches the matching Typeface from TypefaceCache,
 * then subscribes its text colour to the theme.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.theme.ui.views.TextColorThemeKt;

public final class TypefaceTextView extends android.support.v7.widget.AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);

        applyAttributes(null, context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs, context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs, context);
    }

    private final void applyAttributes(AttributeSet attrs, Context context) {
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);

            // -1 marks an attribute that was not set. Both -1 and any code not handled by the
            // switches below leave the corresponding name null.
            int ttvFontFamily = array.getInt(R.styleable.TypefaceTextView_ttv_font_family, -1);
            int ttvFontWeight = array.getInt(R.styleable.TypefaceTextView_ttv_font_weight, -1);

            array.recycle();

            String fontFamily = null;
            switch (ttvFontFamily) {
                case 12:
                    fontFamily = "noto_serif";
                    break;
                case 26:
                    fontFamily = "sf_pro_text";
            }

            String fontWeight = null;
            switch (ttvFontWeight) {
                case 5:
                    fontWeight = "medium";
                    break;
                case 8:
                    fontWeight = "bold";
                    break;
                case 12:
                    fontWeight = "heavy";
            }

            // Called even when both names are null; the current typeface is kept whenever the
            // cache returns null.
            applyTypeface(fontFamily, fontWeight);
        }

        // Runs for views created in code as well, using the default arguments, so every instance
        // follows the theme's text colours.
        TextColorThemeKt.subscribeTextColorTheme$default(this, 0, 1, null);

    }

    public final void applyTypeface(String fontFamily, String weight) {
        // Public so that callers can change the font later; a null result leaves the existing
        // typeface in place.
        Typeface typeface = TypefaceCache.INSTANCE.getTypeface(fontFamily, weight);
        if(typeface != null) {
            setTypeface(typeface);
        }
    }

}
