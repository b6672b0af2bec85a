/*
 * A fixed-height title bar. applyTheme, called from every constructor, reads the optional
 * Toolbar_title attribute and stacks three children in the frame: a bold 17sp centred title, a
 * TopBackView pinned left at full height and a ThemedDividerView along the bottom. onMeasure
 * forces the height to exactly 50 dp whatever the parent asks for, while the width spec passes
 * through unchanged.
 */
package com.renmerel.activitys.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExt;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;

public final class Toolbar extends ThemeFrameLayout {
    private ThemeTextView titleTv;

    public static final class Companion {
        private Companion() {
        }
    }

    public Toolbar(Context context) {
        super(context);

        applyTheme(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTheme(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyTheme(context, attrs);
    }

    private final void applyTheme(Context context, AttributeSet attributeSet) {
        // Defaults to an empty string so that setText never receives null, both for toolbars
        // created in code without attributes and when the attribute is absent.
        String title = "";
        if(attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.Toolbar);
            title = array.getString(R.styleable.Toolbar_Toolbar_title);
            if(title == null) {
                title = "";
            }
            // The TypedArray is recycled once the title string has been read from it.
            array.recycle();
        }

        titleTv = new ThemeTextView(context);
        this.titleTv.setText(title);
        // Black12 applies in the normal theme; setColorResInDark below supplies white for the dark
        // theme.
        ViewExt.setTextColorRes(this.titleTv, ColorRes.black12);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F);
        titleTv.setTypeface(Typeface.DEFAULT, android.graphics.Typeface.BOLD);
        titleTv.setColorResInDark(ColorRes.white);
        ThemeTextView titleTv = this.titleTv;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(titleTv, params);

        // Added after the title, so the back view draws above it where the two overlap.
        TopBackView topBackView = new TopBackView(context);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        addView(topBackView, params);

        ThemedDividerView dividerView = new ThemedDividerView(context);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(dividerView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by EXACTLY 50 dp (for example, 150 px at 3x density), so the
        // layout_height set in XML has no effect.
        int heightSpec = MeasureSpec.makeMeasureSpec(ContextExtKt.dpToPx(getContext(), 50f),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
