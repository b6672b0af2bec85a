/*
 * Text view for one vote option. Its colour follows the app theme, and its text carries a
 * "selected" prefix only while the option is marked as voted. Each constructor sets a LIGHT style
 * default. It then calls initialize, which loads the prefix string and both colour lists, reads
 * the current style from the theme manager and subscribes to theme changes. setVoted and theme
 * updates both end in updateText, which picks the colour list for the style and adds or strips the
 * prefix.
 */
package com.renmerel.activitys.core.ui.lab.vote.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.di.ComponentKt;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;

import kotlin.jvm.internal.Lambda;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class VoteOptionText extends AppCompatTextView {
    /**
     * Set in initialize; updateText throws an uninitialized-property error if it is still null.
     */
    private String prefix;
    private ColorStateList textColorLight;
    private ColorStateList textColorDark;
    private ThemeStyle style;
    /**
     * Also drives enablement: voted options end enabled and others disabled.
     */
    private boolean voted;

    private final void initialize(Context ctx) {
        String prefixText = ctx.getString(StringRes.vote_selected_prefix);
        Intrinsics.checkExpressionValueIsNotNull(prefixText, "ctx.getString(R.string.vote_selected_prefix)");
        this.prefix = prefixText;
        this.textColorLight = ContextExtKt.getColorStateListCompat(ctx,
                ColorRes.vote_option_title_light);
        this.textColorDark = ContextExtKt.getColorStateListCompat(ctx,
                ColorRes.vote_option_title_dark);
        // Replaces the constructor's LIGHT default with the style that is current when the view is
        // built.
        this.style = ComponentKt.getAppComponent(ctx).themeManager().getStyle();
        VoteOptionText.StyleObserver observer = new VoteOptionText.StyleObserver();
        // On each theme change the observer stores the new style and re-renders the text.
        ThemeSubscriptionsKt.subscribeTheme(this, observer);
    }

    /**
     * Static helpers that let StyleObserver re-render the view and write the private style field.
     */
    public static final void refreshText(VoteOptionText $this) {
        $this.updateText();
    }

    public static final void setStyle(VoteOptionText $this, ThemeStyle style) {
        $this.style = style;
    }

    @SuppressLint("SetTextI18n")
    private final void updateText() {
        ColorStateList textColor;
        // Only LIGHT and DARK are handled; any other constant throws NoWhenBranchMatchedException.
        switch (this.style) {
            case LIGHT:
                textColor = this.textColorLight;
                if (textColor != null) {
                    break;
                }

                Intrinsics.throwUninitializedPropertyAccessException("textColorLight");
                throw null;
            case DARK:
                textColor = this.textColorDark;
                if (textColor != null) {
                    break;
                }

                Intrinsics.throwUninitializedPropertyAccessException("textColorDark");
                throw null;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.setTextColor(textColor);
        // The prefix is stripped before it is prepended, so it never doubles: with prefix "P " and
        // text "P Yes", the result stays "P Yes", not "P P Yes".
        if (this.voted) {
            StringBuilder builder = new StringBuilder();
            String currentPrefix = this.prefix;
            if (currentPrefix == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefix");
                throw null;
            }

            builder.append(currentPrefix);
            CharSequence text = this.getText();
            Intrinsics.checkExpressionValueIsNotNull(text, "text");
            currentPrefix = this.prefix;
            if (currentPrefix == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefix");
                throw null;
            }

            this.setText(builder.append(kotlin.text.StringsKt.removePrefix(text, currentPrefix)).toString());
            this.setEnabled(true);
        } else {
            // Unvoted: the prefix is removed if present, so "P Yes" becomes "Yes" and "Yes" stays
            // "Yes".
            CharSequence text = this.getText();
            Intrinsics.checkExpressionValueIsNotNull(text, "text");
            String currentPrefix = this.prefix;
            if (currentPrefix == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefix");
                throw null;
            }

            this.setText(kotlin.text.StringsKt.removePrefix(text, currentPrefix));
            this.setEnabled(false);
        }
    }

    public final boolean getVoted() {
        return this.voted;
    }

    /**
     * Each call re-renders, even when the flag has not changed.
     */
    public final void setVoted(boolean voted) {
        this.voted = voted;
        this.updateText();
    }

    public VoteOptionText(Context ctx) {
        super(ctx);
        // The default exists before initialize runs; initialize then overwrites it with the theme
        // manager's style.
        this.style = ThemeStyle.LIGHT;
        this.initialize(ctx);
    }

    public VoteOptionText(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        this.style = ThemeStyle.LIGHT;
        this.initialize(ctx);
    }

    public VoteOptionText(Context ctx, AttributeSet attr, int defStyleAttr) {
        super(ctx, attr, defStyleAttr);
        this.style = ThemeStyle.LIGHT;
        this.initialize(ctx);
    }

    private final class StyleObserver extends Lambda implements Function2 {
        StyleObserver() {
            super(2);
        }

        public final void onStyleChanged(ThemeStyle style, VoteOptionText optionText) {
            Intrinsics.checkParameterIsNotNull(style, "style");
            // The second argument is checked but not used; the outer view is updated instead.
            Intrinsics.checkParameterIsNotNull(optionText, "<anonymous parameter 1>");
            VoteOptionText.setStyle(VoteOptionText.this, style);
            VoteOptionText.refreshText(VoteOptionText.this);
        }

        @Override
        public Object invoke(Object style, Object optionText) {
            this.onStyleChanged((ThemeStyle)style, (VoteOptionText)optionText);
            // Returns Unit to satisfy the Function2 contract expected by subscribeTheme.
            return Unit.INSTANCE;
        }
    }
}
