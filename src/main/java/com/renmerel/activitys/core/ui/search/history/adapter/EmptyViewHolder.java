/*
 * Supplies the row shown when no search history exists; the factory inflates the empty-state
 * layout and wraps it in a holder that carries no data, so the adapter never binds it.
 */
package com.renmerel.activitys.core.ui.search.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }

    public static final class EmptyViewHolderFactory {
        private EmptyViewHolderFactory() {
        }

        public final EmptyViewHolder create(ViewGroup parent) {
            // Passing false for attachToRoot lets RecyclerView add the row itself; the parent only
            // supplies layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_search_history_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Shared stateless factory instance used by the adapter.
     */
    public static final EmptyViewHolderFactory Companion = new EmptyViewHolderFactory();
}
