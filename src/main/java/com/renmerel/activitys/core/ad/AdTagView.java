/*
 * Draws a small outlined text label for ads. The constructor fixes the text size, colour and
 * padding, and sets a stroked rectangle background in the same colour; setTag replaces the text
 * and falls back to a string resource when given null.
 */
package com.renmerel.activitys.core.ad;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import android.support.v7.widget.AppCompatTextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ColorExtKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdTagView extends AppCompatTextView {

    public Map<Integer, View> viewCache;

    public AdTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        setTextSize(2, 10.0f);
        setTextColor(ColorExtKt.colorOf(this, R.color.ad_tag));
        int paddingHorizontal = R.dimen.ad_tag_padding_horizontal;
        int inset = R.dimen.ad_tag_inset;
        int horizontal = ColorExtKt.dimenPx(this, paddingHorizontal);
        int vertical = ColorExtKt.dimenPx(this, inset);
        setPadding(horizontal, vertical, ColorExtKt.dimenPx(this, paddingHorizontal), ColorExtKt.dimenPx(this, inset));
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        Paint paint = drawable.getPaint();
        paint.setColor(ColorExtKt.colorOf(this, R.color.ad_tag));
        paint.setFlags(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The border width reuses the inset dimension that also sets the top and bottom padding.
        paint.setStrokeWidth(ColorExtKt.dimenPx(this, R.dimen.ad_tag_inset));
        ColorExtKt.setBackground(this, drawable);
        // A null literal resolves to the String overload below rather than View.setTag(Object), so
        // the default label shows from the start.
        setTag(null);
    }

    /**
     * Overloads View.setTag(Object) and does not override it. Null selects the resource string;
     * any other value, even an empty one, is shown as is.
     */
    public final void setTag(String tag) {
        setText(tag == null ? ColorExtKt.stringOf(this, R.string.ad_tag) : tag);
    }
}
