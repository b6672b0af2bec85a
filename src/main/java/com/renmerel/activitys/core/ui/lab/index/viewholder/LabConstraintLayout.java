/*
 * A ConstraintLayout that restyles itself whenever the theme style changes. Every constructor
 * subscribes to theme updates. A dark style paints an opaque black background and a light style
 * uses the lab background drawable. In both cases 18 dp of padding is then applied on the left,
 * right and bottom, with none on top. Any other style leaves the background and padding untouched.
 */
package com.renmerel.activitys.core.ui.lab.index.viewholder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LabConstraintLayout extends ConstraintLayout {

    public LabConstraintLayout(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.observeStyle();
    }

    public LabConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.observeStyle();
    }

    public LabConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.observeStyle();
    }

    private void observeStyle() {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Converted to pixels once, when the subscription is set up, and reused for every theme
        // update.
        final int paddingPx = (int) ContextExtKt.dp2px(context, 18.0F);

        final class StyleApplier extends Lambda implements Function2 {

            StyleApplier() {
                super(2);
            }

            @Override
            public Object invoke(Object style, Object layout) {
                applyStyle((ThemeStyle) style, (LabConstraintLayout) layout);
                return Unit.INSTANCE;
            }

            public final void applyStyle(ThemeStyle style, LabConstraintLayout layout) {
                Intrinsics.checkParameterIsNotNull(style, "style");
                // The second argument is only null-checked; the method styles the enclosing
                // layout, not this argument.
                Intrinsics.checkParameterIsNotNull(layout, "<anonymous parameter 1>");
                switch (style) {
                    case DARK:
                        setBackgroundColor(0xff000000);
                        break;
                    case LIGHT:
                        setBackgroundResource(DrawableIds.bg_lab);
                        break;
                    // Other styles return before the padding is set, so any earlier padding stays
                    // in place.
                    default:
                        return;
                }
                LabConstraintLayout.this.setPadding(paddingPx, 0, paddingPx, paddingPx);
            }
        }

        ThemeSubscriptionsKt.subscribeTheme(this, new StyleApplier());
    }

}
