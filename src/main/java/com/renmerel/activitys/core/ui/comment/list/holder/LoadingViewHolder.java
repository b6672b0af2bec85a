/*
 * Builds the view holder for the comment list's loading row: the shared factory inflates the
 * loading layout into the parent without attaching it, and the holder keeps no state of its own.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * attachToRoot is false because the RecyclerView adds the returned view itself.
         */
        public final LoadingViewHolder createViewHolder(ViewGroup parent) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_comments_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
