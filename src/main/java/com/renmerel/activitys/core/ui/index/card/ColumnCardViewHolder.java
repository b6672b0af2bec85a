/*
 * Shows one Column as a rounded card whose background tint and text colours reflect whether the
 * column is selected and the current theme style. Clicking the card flips the column's selected
 * flag, plays a short shrink-and-restore animation, rebinds the card, and sends a ClickCardAction
 * to the observer. StyleBinder writes the colour fields that applySelection reads. Both read the
 * column stored by bind. The constructor applies the current style once. subscribeStyle and
 * unsubscribeStyle start and stop live theme updates.
 */
package com.renmerel.activitys.core.ui.index.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.Injector;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColumnCardViewHolder extends BaseViewHolder {

    public static final Companion Companion = new Companion();

    /**
     * Set by StyleBinder. A style outside LIGHT and DARK leaves these colour fields unchanged.
     */
    private int unselectedTint;

    private int selectedDescColor;

    private int unselectedDescColor;

    private int selectedNameColor;

    private int unselectedNameColor;

    /**
     * Live theme subscription. It is null when not subscribed.
     */
    private Disposable subscription;

    /**
     * Last bound column. It stays null until bind runs, and until then clicks are ignored.
     */
    private Column column;

    private final Observer<CardAction> actionEmitter;

    private final ImageView avatarView;

    private final TextView nameView;

    private final TextView descView;

    private final ImageView selectorView;

    /**
     * Unlike the other colours, the selected tint comes from the accent colour and does not change
     * with the theme.
     */
    private final int selectedTint;

    private final Function1<ThemeStyle, Unit> styleHandler;

    private final Drawable background;

    public ColumnCardViewHolder(View view, Observer<CardAction> actionEmitter) {
        super(view);
        this.actionEmitter = actionEmitter;
        this.avatarView = (ImageView) view.findViewById(ViewIds.avatar_iv);
        this.nameView = (TextView) view.findViewById(ViewIds.name_tv);
        this.descView = (TextView) view.findViewById(ViewIds.description_tv);
        this.selectorView = (ImageView) view.findViewById(ViewIds.selector_iv);

        selectedTint = ContextExtKt.getColorCompat(view.getContext(), ColorRes.colorAccent);
        styleHandler = new StyleBinder();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Column column = ColumnCardViewHolder.this.column;
                // A click that arrives before the first bind does nothing.
                if (column != null) {
                    toggleSelection(column);
                }
            }
        });
        // the same 5dp radius on every corner
        float[] radii = new float[8];
        // RoundRectShape takes eight values, an x and y radius for each of the four corners.
        for (int i = 0; i < 8; i++) {
            radii[i] = ContextExtKt.dpToPx(view.getContext(), 5.0F);
        }
        // Passing null for the inset and inner radii gives a solid rounded rectangle, which
        // applySelection then tints.
        background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        view.setBackground(background);
        // Fills the colour fields from the current style before any bind. The column is still null
        // here, so the card starts in its unselected colours.
        styleHandler.invoke(getPresenter().getStyle());
    }

    public final Context getContext() {
        return itemView.getContext();
    }

    private final ThemeManager getPresenter() {
        return Injector.appComponent().themeManager();
    }

    private final void applySelection(boolean selected) {
        // Each colour is chosen as a pair, the selected value or the unselected one, from the
        // fields StyleBinder last wrote.
        background.setTint(selected ? selectedTint : unselectedTint);
        nameView.setTextColor(selected ? selectedNameColor : unselectedNameColor);
        descView.setTextColor(selected ? selectedDescColor : unselectedDescColor);
    }

    private final void toggleSelection(final Column item) {
        // Changes the shared model object itself, so any holder of the same Column sees the new
        // state.
        item.selected = !item.selected;
        itemView.animate()
                .scaleX(0.93F)
                .scaleY(0.93F)
                .setDuration(60L)
                .withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        // Rebinds while the card is shrunk, then restores its scale. With the two
                        // 60 ms phases, the whole effect takes about 120 ms.
                        bind(item);
                        itemView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(60L).start();
                    }
                })
                .start();
        // Sends the new state right away, without waiting for the animation to end.
        actionEmitter.onNext(new CardAction.ClickCardAction(item.selected));
    }

    public final void subscribeStyle() {
        // Disposes any existing subscription first, so repeated calls do not stack theme
        // listeners.
        Disposable current = subscription;
        if (current != null) {
            current.dispose();
        }
        subscription = null;
        // Wraps the Kotlin handler so RxJava can call it on every style change.
        subscription = getPresenter().getStyleChanges().subscribe(new FunctionConsumer(styleHandler));
    }

    public final void unsubscribeStyle() {
        Disposable current = subscription;
        if (current != null) {
            current.dispose();
        }
        subscription = null;
    }

    public final void bind(Column column) {
        GlideApp.with(itemView).asDrawable().load(column.getIcon()).into(avatarView);
        nameView.setText(column.name);
        descView.setText(column.description);
        selectorView.setImageResource(column.selected ? DrawableIds.subscribe_check_black : DrawableIds.selector_circle_unselected);
        // A resource id of 0 clears the selector's background when the column is unselected.
        selectorView.setBackgroundResource(column.selected ? DrawableIds.bg_circle_white : 0);
        applySelection(column.selected);
        // Stored last, so the click handler and StyleBinder use this column from now on.
        this.column = column;
    }

    private final class StyleBinder implements Function1<ThemeStyle, Unit> {

        @Override
        public Unit invoke(ThemeStyle themeStyle) {
            switch (themeStyle) {
                // In the light style, selected and unselected text share the same colours, so only
                // the background tint shows selection.
                case LIGHT:
                    unselectedTint = ContextExtKt.getColorCompat(getContext(), ColorRes.blackF4);
                    selectedDescColor = ContextExtKt.getColorCompat(getContext(), ColorRes.black7D);
                    unselectedDescColor = selectedDescColor;
                    selectedNameColor = ContextExtKt.getColorCompat(getContext(), ColorRes.black12);
                    unselectedNameColor = selectedNameColor;
                    break;
                case DARK:
                    unselectedTint = ContextExtKt.getColorCompat(getContext(), ColorRes.theme_dark_1C);
                    selectedDescColor = ContextExtKt.getColorCompat(getContext(), ColorRes.black12);
                    unselectedDescColor = ContextExtKt.getColorCompat(getContext(), ColorRes.theme_dark_63);
                    selectedNameColor = ContextExtKt.getColorCompat(getContext(), ColorRes.black12);
                    unselectedNameColor = ContextExtKt.getColorCompat(getContext(), ColorRes.white);
                    break;
                // Any other style keeps the colours from the previous call.
                default:
                    break;
            }
            Column current = column;
            // Reapplies the colours to the bound column, or as unselected if nothing is bound yet.
            applySelection(current != null && current.selected);
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ColumnCardViewHolder create(ViewGroup parent, Observer<CardAction> actionEmitter) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_column_card, parent, false);
            return new ColumnCardViewHolder(view, actionEmitter);
        }
    }
}
