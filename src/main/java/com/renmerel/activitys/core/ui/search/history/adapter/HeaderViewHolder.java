/*
 * Supplies the header row above the history items; the factory inflates the header layout and the
 * constructor wires its delete-all control to a DeleteAllClickListener holding the history view
 * model.
 */
package com.renmerel.activitys.core.ui.search.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryViewModel;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View view, SearchHistoryViewModel model) {
        super(view);
        // The listener is set once at creation, so a recycled header keeps it and the adapter has
        // nothing to bind for this row; the layout must contain delete_all_tv, or findViewById
        // returns null here.
        view.findViewById(ViewIds.delete_all_tv).setOnClickListener(
                new DeleteAllClickListener(view, model)
        );
    }

    public static final class HeaderViewHolderFactory {
        private HeaderViewHolderFactory() {
        }

        public final HeaderViewHolder create(ViewGroup parent, SearchHistoryViewModel model) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_history_header, parent, false);
            return new HeaderViewHolder(view, model);
        }
    }

    /**
     * Shared stateless factory instance used by the adapter.
     */
    public static final HeaderViewHolderFactory Companion = new HeaderViewHolderFactory();
}
