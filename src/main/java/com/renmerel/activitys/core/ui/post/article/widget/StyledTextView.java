/*
 * Builds a bold, padded label on a rounded-rectangle background whose fill and text colors follow
 * the app theme. The constructor calls applyStyle, which sets fixed padding and 14dp text,
 * installs a RoundRectDrawable kept in bg, and registers a callback with subscribeTheme. That
 * callback recolors the same bg instance and the text for the LIGHT or DARK style it is given, so
 * bg must be assigned before the callback can run.
 */
package com.renmerel.activitys.core.ui.post.article.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledTextView extends AppCompatTextView {
    /**
     * Kept so the theme callback can recolor the background in place instead of creating a new
     * drawable; set once in applyStyle.
     */
    private RoundRectDrawable bg;

    public StyledTextView(Context context) {
        super(context);
        applyStyle(context);
    }

    private final void applyStyle(Context context) {
        // 10dp horizontal and 5dp vertical padding, each converted to whole pixels for the current
        // display density.
        setPadding(ContextExtKt.dp2pxInt(context, 10.0F), ContextExtKt.dp2pxInt(context, 5.0F),
                ContextExtKt.dp2pxInt(context, 10.0F), ContextExtKt.dp2pxInt(context, 5.0F));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        setTypeface(Typeface.DEFAULT_BOLD);
        // Starts with the LIGHT fill color, which matches the LIGHT branch below, until the theme
        // callback sets a color.
        Drawable background = bg = new RoundRectDrawable(ColorRes.blackF4, context);
        setBackground(background);
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, StyledTextView, Unit>() {
            // Each switch maps a ThemeStyle to a color resource: LIGHT gives a blackF4 fill with
            // black12 text, and DARK gives a theme_dark_2C fill with white text. Any other value
            // throws NoWhenBranchMatchedException. It recolors the outer StyledTextView rather
            // than themedView.
            public final void onStyleChanged(ThemeStyle style, StyledTextView themedView) {
                StyledTextView view = StyledTextView.this;
                RoundRectDrawable drawable = view.bg;
                Context viewContext = view.getContext();
                int colorRes;
                switch (style) {
                    case LIGHT:
                        colorRes = ColorRes.blackF4;
                        break;
                    case DARK:
                        colorRes = ColorRes.theme_dark_2C;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                drawable.setColor(ContextExtKt.getColorCompat(viewContext, colorRes));
                viewContext = view.getContext();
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
                view.setTextColor(ContextExtKt.getColorCompat(viewContext, colorRes));
            }

            @Override
            public Unit invoke(ThemeStyle style, StyledTextView themedView) {
                onStyleChanged(style, themedView);
                return Unit.INSTANCE;
            }
        });
    }
}
