/*
 * Feeds the search history list to a RecyclerView as one header or empty row followed by history
 * items. The paged list is expected to carry a placeholder entry at position 0, so list positions
 * and adapter positions match. getItemViewType picks a layout id from the position and the total
 * count, and onCreateViewHolder uses that same id to choose which holder factory to call. Only
 * item rows are bound to data.
 */
package com.renmerel.activitys.core.ui.search.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import android.arch.paging.PagedListAdapter;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ui.search.SearchViewModel;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryViewModel;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

public final class SearchHistoryAdapter extends PagedListAdapter<SearchHistory, RecyclerView.ViewHolder> {

    /**
     * Layout ids double as view types, so each type is unique and maps directly to one holder.
     * Example: with 4 items, position 0 is the header and positions 1 to 3 are history rows.
     */
    @java.lang.Override
    public int getItemViewType(int position) {

        // Position 0 is the empty row when it is the only item, otherwise the header
        if (getItemCount() == 1 && position == 0) {
            return R.layout.adapter_search_history_empty;
        } else if (position == 0) {
            return R.layout.search_history_header;
        } else {
            return R.layout.search_history_item;
        }
    }


    @java.lang.Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == R.layout.adapter_search_history_empty) {
            viewHolder = EmptyViewHolder.Companion.create(parent);
        } else if (viewType == R.layout.search_history_header) {
            viewHolder = HeaderViewHolder.Companion.create(parent, historyModel);
        } else if (viewType == R.layout.search_history_item) {
            viewHolder = HistoryItemViewHolder.Companion.create(parent, historyModel, searchViewModel);
        } else {
            // Any view type other than the three layout ids is rejected.
            throw new IllegalArgumentException();
        }

        return viewHolder;
    }


    @java.lang.Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and empty rows hold no per-item data, so only history rows are bound.
        if (getItemViewType(position) == R.layout.search_history_item) {
            HistoryItemViewHolder itemViewHolder;
            // The cast is guarded, so a holder of another type is skipped instead of failing.
            if (!(holder instanceof HistoryItemViewHolder)) {
                itemViewHolder = null;
            } else {
                itemViewHolder = (HistoryItemViewHolder) holder;
            }
            if (itemViewHolder != null) {
                // No offset is applied, because the placeholder at index 0 already occupies the
                // header position.
                itemViewHolder.bind(getItem(position));
            }
        }
    }

    public SearchHistoryAdapter(SearchHistoryViewModel model, SearchViewModel searchViewModel) {
        // The diff callback decides which rows change when a new paged list is submitted.
        super(SearchHistory.Companion.getDIFF_CB());
        historyModel = model;
        this.searchViewModel = searchViewModel;
    }

    private final SearchHistoryViewModel historyModel;
    private final SearchViewModel searchViewModel;
}
