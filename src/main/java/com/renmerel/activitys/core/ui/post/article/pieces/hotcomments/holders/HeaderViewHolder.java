/*
 * Supplies the header row of the hot comments list, a fixed view inflated from its layout that
 * carries no data or click handling; each holder is made by the shared Companion factory.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public static final class HeaderViewHolderFactory {
        private HeaderViewHolderFactory() {
        }

        /** synthetic constructor */
        public HeaderViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final HeaderViewHolder create(ViewGroup container) {
            // Passing false leaves the view detached for the RecyclerView to attach, while the
            // container still supplies layout params.
            View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_hot_comments_header, container, false);
            return new HeaderViewHolder(layout);
        }
    }

    public static final HeaderViewHolderFactory Companion = new HeaderViewHolderFactory(null);
}
