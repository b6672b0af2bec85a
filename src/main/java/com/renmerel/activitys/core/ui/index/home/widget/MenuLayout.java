/*
 * Menu button on the home tab bar: a centered 20dp icon over a gradient background that follows
 * the app theme. The layout sets its background from the theme manager's current style during
 * construction, then re-applies it through applyStyle on each theme callback. The nested icon view
 * subscribes separately and swaps its image resource for each theme. The two private gradient
 * drawables differ only in their colors and share the same offsets.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.android.common.widget.drawable.LinearGradientDrawable;

import app.util.ColorUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MenuLayout extends FrameLayout {

    public MenuLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(final Context context) {
        // MenuIconView
        MenuIconView iconView = new MenuIconView(context);
        // A 20dp square converted to pixels for the current display density, so the icon's
        // physical size stays the same across screens.
        LayoutParams lp = new LayoutParams(
                ContextExtKt.dpToPx(context, 20.0F),
                ContextExtKt.dpToPx(context, 20.0F));
        lp.gravity = Gravity.CENTER;
        addView(iconView, lp);

        // background
        applyStyle(AppComponent.get().themeManager().getStyle());
        // applyStyle already ran with the current style just above, so the background exists
        // before this callback first runs. Each later theme change rebuilds it here.
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, MenuLayout, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, MenuLayout menuLayout) {
                onStyleChanged(style, menuLayout);
                return Unit.INSTANCE;
            }

            public void onStyleChanged(ThemeStyle style, com.renmerel.activitys.core.ui.index.home.widget.MenuLayout unused) {
                applyStyle(style);
            }
        });
    }

    /**
     * Builds a new gradient drawable on every call, light or dark according to the style; any
     * other style throws.
     */
    private void applyStyle(ThemeStyle style) {
        LinearGradientDrawable drawable;
        switch (style) {
            case LIGHT:
                drawable = new LightGradientDrawable();
                break;
            case DARK:
                drawable = new DarkGradientDrawable();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        setBackground(drawable);
    }

    /**
     * Icon child that handles its own theme subscription, separate from the parent's background
     * handling.
     */
    private static final class MenuIconView extends AppCompatImageView {

        public MenuIconView(Context context) {
            super(context);
            setupImage();
        }

        private void setupImage() {
            // FIT_XY stretches the drawable to fill the 20dp square set by the parent's layout
            // params.
            setScaleType(ImageView.ScaleType.FIT_XY);
            ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, MenuIconView, Unit>() {
                @Override
                public Unit invoke(ThemeStyle style, MenuIconView iconView) {
                    onStyleChanged(style, iconView);
                    return Unit.INSTANCE;
                }

                public void onStyleChanged(ThemeStyle style,
                                           com.renmerel.activitys.core.ui.index.home.widget.MenuLayout.MenuIconView unused) {
                    int res;
                    switch (style) {
                        case LIGHT:
                            res = R.drawable.home_menu;
                            break;
                        case DARK:
                            res = R.drawable.home_menu_white_20x20;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // The image is set only from this callback, so the icon shows nothing until
                    // the subscription delivers a style.
                    setImageResource(res);
                }
            });
        }
    }

    /**
     * Dark variant of the background; its two colors are paired with the offsets 0 and 0.2.
     */
    private static final class DarkGradientDrawable extends LinearGradientDrawable {

        public DarkGradientDrawable() {
            super(new int[]{ColorUtils.parseColor("#00000000"), ColorUtils.parseColor("#FF000000")},
                    new float[]{0, 0.2F});
        }
    }

    /**
     * Light counterpart of the dark gradient, with the same offsets and only the colors changed.
     */
    private static final class LightGradientDrawable extends LinearGradientDrawable {

        public LightGradientDrawable() {
            super(new int[]{ColorUtils.parseColor("#00FFFFFF"), ColorUtils.parseColor("#FFFFFFFF")},
                    new float[]{0, 0.2F});
        }
    }
}
