/*
 * Shows the load-more card inside a sub-comment group. A click on the card sends an
 * ExpandSubAction that carries this holder's stored position into the action observer passed in.
 * The card background is built once in the constructor, square on top and rounded below, in the
 * theme's fill color. A theme change therefore only shows on holders created afterwards.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import io.reactivex.Observer;
import kotlin.NoWhenBranchMatchedException;

public final class SubLoadMoreViewHolder extends RecyclerView.ViewHolder {

    public static final class Factory {
        private Factory() {
        }

        public final SubLoadMoreViewHolder createViewHolder(
                ViewGroup parent, Observer<CommentAction> actionEmitter) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_sub_load_more, parent, false);
            return new SubLoadMoreViewHolder(view, actionEmitter);
        }
    }

    public static final Factory factory = new Factory();

    private final Observer<CommentAction> actionEmitter;

    /**
     * Starts at -1 until setPosition runs. The click listener reads this field when the click
     * happens, not when the listener is made, so rebinding to a new position needs only
     * setPosition.
     */
    private int position = -1;

    public SubLoadMoreViewHolder(
            View itemView, Observer<CommentAction> actionEmitter) {
        super(itemView);
        this.actionEmitter = actionEmitter;

        // Clicks go straight to the shared observer; the holder emits nothing except when the card
        // is tapped.
        itemView.findViewById(ViewIds.card)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View host) {
                                actionEmitter.onNext(new CommentAction.ExpandSubAction(position));
                            }
                        });

        View card = itemView.findViewById(ViewIds.card);
        // only the bottom corners are rounded
        float[] radii = new float[8];
        // Entries 0 to 3 hold the top-left and top-right x,y radii and stay 0. Entries 4 to 7, the
        // bottom-right and bottom-left corners, get 10dp in pixels.
        for (int index = 0; index < 8; index++) {
            float radius = ContextExtKt.dpToPx(
                    ((Context) itemView.getContext()), (float) 10);
            radii[index] = index >= 4 ? radius : 0;
        }
        ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radii, null, null));
        Context receiver;
        int res;
        // The theme is read only here, at construction, and not again when the holder is reused.
        switch (AppComponent.Companion.getInstance().themeManager().getStyle()) {
            case LIGHT:
                receiver = (Context) itemView.getContext();
                res =
                        ColorRes.blackF9;
                break;
            case DARK:
                receiver = (Context) itemView.getContext();
                res =
                        ColorRes.theme_dark_1C;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The tint sets the shape's fill to the theme color before it becomes the card background.
        d.setTint(ContextExtKt.getColorCompat(receiver, res));

        card.setBackground(d);
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
