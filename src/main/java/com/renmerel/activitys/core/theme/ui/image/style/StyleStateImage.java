/*
 * Base for icons whose drawable depends on both a per-widget style and the app theme. A layout
 * attribute sets currentStyle; each theme callback records the app theme in lastStyle, then
 * reapplies currentStyle through setStyle. A LIGHT widget always uses the first image, while a
 * DARK widget uses the second under a LIGHT app theme and the first under a DARK one. setStyle is
 * public, so callers can also change the widget style directly.
 */
package com.renmerel.activitys.core.theme.ui.image.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class StyleStateImage extends android.support.v7.widget.AppCompatImageView {


    /**
     * Latest app theme from the subscription; LIGHT until the first callback arrives.
     */
    private ThemeStyle lastStyle = ThemeStyle.LIGHT;
    /**
     * Widget style; DARK by default, matching the attribute default of 1 read below.
     */
    private ThemeStyle currentStyle = ThemeStyle.DARK;


    public StyleStateImage(Context context) {
        super(context);
        // No attributes here, so currentStyle keeps its DARK default.
        initAttributes(context, null);
    }

    public StyleStateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StyleStateImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    public abstract int[] getImages();


    private void initAttributes(Context context, AttributeSet attributeSet) {

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StyleStateImage);

            // 0 selects LIGHT and 1 selects DARK; any other value leaves currentStyle unchanged.
            int style = typedArray.getInt(R.styleable.StyleStateImage_StyleStateImage_WidgetStyle, 1);
            switch (style) {
                case 0:
                    currentStyle = ThemeStyle.LIGHT;
                    break;
                case 1:
                    currentStyle = ThemeStyle.DARK;
                    break;
            }

            // TypedArray must be recycled once its values are read.
            typedArray.recycle();
        }

        // Construction sets no image itself; the drawable comes from this callback or from an
        // explicit setStyle call.
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, StyleStateImage, Unit>() {
            @Override public Unit invoke(ThemeStyle style, StyleStateImage image) {

                lastStyle = style;
                setStyle(currentStyle);
                return Unit.INSTANCE;
            }
        });
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Example: a DARK widget under a LIGHT app gives getImages()[1], while under a DARK app it
     * gives [0], the same image a LIGHT widget uses. The style is stored so the next theme
     * callback reapplies it.
     */
    public final void setStyle(ThemeStyle style) {

        int res;

        switch (style) {
            case LIGHT:
                res = getImages()[0];
                break;
            case DARK:

                switch (lastStyle) {
                    case LIGHT:
                        res = getImages()[1];
                        break;
                    case DARK:
                        res = getImages()[0];
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        setImageResource(res);
        currentStyle = style;
    }

}
