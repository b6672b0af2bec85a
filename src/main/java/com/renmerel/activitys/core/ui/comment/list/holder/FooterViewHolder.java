/*
 * Builds the view holder for the comment list's footer row: the shared factory inflates the footer
 * layout into the given parent and wraps it, and the holder keeps no state or behavior beyond the
 * inflated view.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public static final class Factory {
        private Factory() {
        }

        /**
         * Inflates with attachToRoot false, so the parent supplies the layout params and the
         * RecyclerView itself adds the view.
         */
        public final FooterViewHolder createViewHolder(ViewGroup parent) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_comments_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    public static final Factory factory = new Factory();

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
