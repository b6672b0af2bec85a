/*
 * Logo tab for the pager indicator: a FrameLayout holding one image that shows a red logo when its
 * tab is selected and a theme-dependent logo otherwise. Two observable delegates hold the theme
 * style and the selected flag, and writing either one runs updateLogo, which reads both and sets
 * the image. The theme subscription writes the style, and the indicator's onSelected and
 * onDeselected callbacks write the flag. The content bounds reported to the indicator leave out
 * the image's side margins.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

final class TagIndicatorView extends FrameLayout implements IMeasurablePagerTitleView {

    /**
     * Right margin of the image, also subtracted in getContentRight.
     */
    private int paddingRight;
    /**
     * Left margin of the image, also added in getContentLeft.
     */
    private int renmerelPaddingLeft;

    private ImageView imageView;

    /**
     * Holds the current ThemeStyle, starting as LIGHT; every write triggers updateLogo.
     */
    private final ReadWriteProperty appStyleDelegate = new StyleChangeObserver(this);
    /**
     * Holds the selected flag, starting as true; every write triggers updateLogo.
     */
    private final ReadWriteProperty indicatorSelectedDelegate = new IndicatorSelectedObserver(this);

    private ThemeStyle getAppStyle() {
        // properties[0] is the appStyle descriptor built in the static block.
        return (ThemeStyle) appStyleDelegate.getValue(this, properties[0]);
    }

    public TagIndicatorView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        // dimensions
        this.renmerelPaddingLeft = ContextExtKt.dimenPx(context, R.dimen.home_tag_renmerel_padding_left);
        this.paddingRight = ContextExtKt.dimenPx(context, R.dimen.home_tag_padding_right);

        // imageView
        ImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.imageView = imageView;

        // add imageView
        LayoutParams lp = new LayoutParams(
                ContextExtKt.dpToPx(context, 52),
                ContextExtKt.dpToPx(context, 26));
        lp.gravity = Gravity.CENTER;
        // These margins use the same two values that getContentLeft and getContentRight apply, so
        // the reported bounds line up with the image edges.
        lp.leftMargin = this.renmerelPaddingLeft;
        lp.rightMargin = this.paddingRight;
        addView(imageView, lp);

        // style
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, TagIndicatorView, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, TagIndicatorView tagIndicatorView) {
                onStyleChanged(style, tagIndicatorView);
                return Unit.INSTANCE;
            }

            public void onStyleChanged(ThemeStyle style, com.renmerel.activitys.core.ui.index.home.widget.TagIndicatorView unused) {
                applyStyle(style);
            }
        });
    }

    private void applyStyle(ThemeStyle style) {
        ReadWriteProperty appStyleObserver = this.appStyleDelegate;
        KProperty<?> property = properties[0];
        // Writing the delegate runs afterChange even when the style has not changed, so the logo
        // is redrawn on every theme callback.
        appStyleObserver.setValue(this, property, style);
    }

    // indicator select
    private boolean isIndicatorSelected() {
        // The delegate holds a Boolean; unboxing here assumes it was never set to null, which the
        // boolean setter below ensures.
        return (Boolean) indicatorSelectedDelegate.getValue(this, properties[1]);
    }

    private void setIndicatorSelected(boolean selected) {
        indicatorSelectedDelegate.setValue(this, properties[1], Boolean.valueOf(selected));
    }

    /**
     * Selection takes priority over theme: a selected tab is always red, and an unselected tab
     * shows black under LIGHT and white under DARK. No image is set until one of the two delegates
     * is first written, even though the flag starts as true.
     */
    private void updateLogo() {
        int logoResId;
        ImageView logo;
        if (this.isIndicatorSelected()) {
            logo = this.imageView;
            logoResId = R.drawable.home_logo_red;
        } else {
            logo = this.imageView;
            ThemeStyle style = this.getAppStyle();
            switch (style) {
                case LIGHT:
                    logoResId = R.drawable.home_logo_black;
                    break;
                case DARK:
                    logoResId = R.drawable.home_logo_white_52x26;
                    break;
                default:
                    // Any style other than LIGHT or DARK throws.
                    throw new NoWhenBranchMatchedException();
            }
        }
        logo.setImageResource(logoResId);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Clearing the flag redraws the tab with the theme logo.
        setIndicatorSelected(false);
    }

    /**
     * Left empty: the logo changes only on onSelected and onDeselected, with no partial change
     * while swiping.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean rightToLeft) {
    }

    @Override
    public int getContentTop() {
        // The vertical content bounds are the view's own top and bottom, with nothing removed.
        return getTop();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setIndicatorSelected(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean rightToLeft) {
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        // Example: a view whose left edge is 100 with a 12px left margin reports a content left of
        // 112.
        return getLeft() + this.renmerelPaddingLeft;
    }

    @Override
    public int getContentRight() {
        // Example: a right edge of 200 with a 10px right margin reports a content right of 190.
        return getRight() - this.paddingRight;
    }

    /**
     * 主题变化
     */
    public static final class StyleChangeObserver extends ObservableProperty<ThemeStyle> {
        private final TagIndicatorView indicator;

        StyleChangeObserver(TagIndicatorView indicator) {
            super(ThemeStyle.LIGHT);
            this.indicator = indicator;
        }

        /**
         * Ignores the old and new values and just redraws, because updateLogo reads the current
         * state of both delegates itself.
         */
        @Override
        protected void afterChange(KProperty<?> property, ThemeStyle oldValue, ThemeStyle newValue) {
            TagIndicatorView indicator = this.indicator;
            indicator.updateLogo();
        }
    }

    /**
     * indicator 状态变化
     */
    public static final class IndicatorSelectedObserver extends ObservableProperty<Boolean> {
        private final TagIndicatorView indicator;

        IndicatorSelectedObserver(TagIndicatorView indicator) {
            // Starts as true, so until the first deselect, updateLogo treats this tab as selected.
            super(true);
            this.indicator = indicator;
        }

        @Override
        protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
            TagIndicatorView indicator = this.indicator;
            indicator.updateLogo();
        }
    }

    /**
     * Descriptors passed to the delegates: index 0 is appStyle and index 1 is indicatorSelected.
     * The delegates take them but never read them.
     */
    static final KProperty[] properties;

    static {
        final MutablePropertyReference1Impl appStyleProperty = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(TagIndicatorView.class), "appStyle", "getAppStyle()Lcom/renmerel/activitys/core/theme/Style;");
        Reflection.mutableProperty1(appStyleProperty);
        final MutablePropertyReference1Impl indicatorSelectedProperty = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(TagIndicatorView.class), "indicatorSelected", "getIndicatorSelected()Z");
        Reflection.mutableProperty1(indicatorSelectedProperty);
        // The getters and setters rely on this order through the fixed indices 0 and 1.
        properties = new KProperty[]{appStyleProperty, indicatorSelectedProperty};
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
