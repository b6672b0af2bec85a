/*
 * Shows a bold 18sp tag label whose text color depends on two observed values: the selection flag
 * set by onSelected and onDeselected, and the unselected color chosen by the current theme. Both
 * values are held in ObservableProperty delegates whose afterChange calls updateTextColor, so
 * every write repaints the text. The static delegatedProperties array supplies the property
 * references that both delegates receive. The content bounds leave out the right padding, so an
 * indicator that measures titles can size itself to the text.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.android.common.widget.ThinStrokeTextView;

import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

final class SelectableTagView extends ThinStrokeTextView implements IMeasurablePagerTitleView {

    /**
     * Index 0 holds the colorUnselected reference and index 1 the indicatorSelected reference. The
     * accessors below use these fixed indices, so the order built in the static block must match
     * them.
     */
    static final KProperty[] delegatedProperties;

    private final ReadWriteProperty<Object, Integer> colorUnselectedDelegate;

    /**
     * Set once from colorPrimary in initDefaults and never reassigned. The unselected color, by
     * contrast, follows the theme.
     */
    private int selectedColor;
    private final ReadWriteProperty<Object, Boolean> indicatorSelectedDelegate;

    private void initDefaults(Context context) {
        this.selectedColor = ContextExtKt.getColorCompat(context, ColorRes.colorPrimary);
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, SelectableTagView, Unit>() {
            public Unit invoke(ThemeStyle style, SelectableTagView view) {
                Intrinsics.checkParameterIsNotNull(style, "style");
                Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                Context context = SelectableTagView.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                int colorRes;
                // LIGHT maps to black12 and DARK to white; any other style throws
                // NoWhenBranchMatchedException.
                switch (style) {
                    case LIGHT:
                        colorRes = ColorRes.black12;
                        break;
                    case DARK:
                        colorRes = ColorRes.white;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Writing through the delegate triggers updateTextColor, so a theme switch
                // repaints an unselected tag right away.
                applyUnselectedColor(ContextExtKt.getColorCompat(context, colorRes));
                return Unit.INSTANCE;
            }
        });
        this.setTypeface(Typeface.DEFAULT_BOLD);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale. Gravity
        // 16 is Gravity.CENTER_VERTICAL.
        this.setTextSize(2, 18.0F);
        this.setGravity(16);
        // Only the right side is padded, and getContentRight subtracts this padding so an
        // indicator does not extend under the gap.
        this.setPadding(0, 0, ContextExtKt.getDimension(context, R.dimen.home_tag_padding_right), 0);
    }

    private final void applyUnselectedColor(int color) {
        this.colorUnselectedDelegate.setValue(this, delegatedProperties[0], color);
    }

    private final int getColorUnselected() {
        return this.colorUnselectedDelegate.getValue(this, delegatedProperties[0]);
    }

    private final boolean isIndicatorSelected() {
        return this.indicatorSelectedDelegate.getValue(this, delegatedProperties[1]);
    }

    private final void setIndicatorSelected(boolean selected) {
        this.indicatorSelectedDelegate.setValue(this, delegatedProperties[1], selected);
    }

    private final void updateTextColor() {
        // Selected tags use selectedColor. Unselected tags use the theme color, which stays 0
        // (transparent) until the theme callback first writes it.
        this.setTextColor(this.isIndicatorSelected() ? this.selectedColor : this.getColorUnselected());
    }

    public void onDeselected(int index, int totalCount) {
        this.setIndicatorSelected(false);
    }

    /**
     * Swipe progress is ignored, so the color jumps between the two values on onSelected and
     * onDeselected instead of blending by percent.
     */
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    }

    public int getContentTop() {
        return this.getTop();
    }

    public int getContentBottom() {
        return this.getBottom();
    }

    public int getContentLeft() {
        return this.getLeft();
    }

    public int getContentRight() {
        // Example: a right edge of 300 with right padding 24 gives a content right of 276, the end
        // of the text rather than of the view.
        return this.getRight() - this.getPaddingRight();
    }

    public void onSelected(int index, int totalCount) {
        this.setIndicatorSelected(true);
    }

    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
    }

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl colorUnselected = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectableTagView.class), "colorUnselected", "getColorUnselected()I");
        Reflection.property1(colorUnselected);
        properties[0] = colorUnselected;
        PropertyReference1Impl indicatorSelected = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectableTagView.class), "indicatorSelected", "getIndicatorSelected()Z");
        Reflection.property1(indicatorSelected);
        properties[1] = indicatorSelected;
        delegatedProperties = properties;
    }

    public SelectableTagView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer initialColor = 0;

        // Any change of the unselected color refreshes the text color
        this.colorUnselectedDelegate = new ObservableProperty<Integer>(initialColor) {
            protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                updateTextColor();
            }
        };

        Boolean initialSelected = false;

        // Any change of the selection state refreshes the text color
        this.indicatorSelectedDelegate = new ObservableProperty<Boolean>(initialSelected) {
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                updateTextColor();
            }
        };
        // Must run after both delegates are assigned, because the theme callback registered in
        // initDefaults writes through colorUnselectedDelegate, and afterChange reads both
        // delegates.
        this.initDefaults(context);

    }
}
