/*
 * Shows a loading card among sub-comment rows. The constructor starts an animated GIF from the
 * app's assets through Glide into the loading image. It also gives the card the bottom-rounded,
 * theme-tinted background that the load-more card uses. All of this happens once per holder, and
 * nothing changes when the holder is reused.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import kotlin.NoWhenBranchMatchedException;

public final class SubLoadingViewHolder extends RecyclerView.ViewHolder {

    public static final class Factory {
        private Factory() {
        }

        public final SubLoadingViewHolder createViewHolder(ViewGroup parent) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_sub_loading, parent, false);
            return new SubLoadingViewHolder(view);
        }
    }

    public static final Factory factory = new Factory();

    public SubLoadingViewHolder(View itemView) {
        super(itemView);

        GlideApp.with(itemView).load("file:///android_asset/loading.gif")
                .into((ImageView) itemView.findViewById(ViewIds.loadingIv));

        View card = itemView.findViewById(ViewIds.card);
        // only the bottom corners are rounded
        float[] radii = new float[8];
        // The first four entries, the two top corners, stay 0. The last four, bottom-right and
        // bottom-left, get 10dp in pixels, so the card's top edge stays square.
        for (int index = 0; index < 8; index++) {
            float radius = ContextExtKt.dpToPx(
                    ((Context) itemView.getContext()), (float) 10);
            radii[index] = index >= 4 ? radius : 0;
        }
        ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radii, null, null));
        Context receiver;
        int res;
        // The theme is read once here. A style other than LIGHT or DARK reaches the default and
        // throws.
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
        // Tinting replaces the shape's default paint color with the theme color.
        d.setTint(ContextExtKt.getColorCompat(receiver, res));

        card.setBackground(d);
    }
}
