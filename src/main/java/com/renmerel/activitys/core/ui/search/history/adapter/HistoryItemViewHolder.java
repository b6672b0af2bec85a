/*
 * Displays one saved search and turns taps into actions. Tapping the row submits its text as a new
 * query through the search view model. Tapping the delete control removes that entry by id through
 * the history view model. Both listeners are set once in the constructor and read the entry stored
 * by the latest bind, so a recycled holder acts on whatever row it currently shows.
 */
package com.renmerel.activitys.core.ui.search.history.adapter;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.databinding.SearchHistoryBinding;
import com.renmerel.activitys.core.ui.search.SearchViewModel;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryViewModel;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

public final class HistoryItemViewHolder extends RecyclerView.ViewHolder {

    public HistoryItemViewHolder(View view,
                                 SearchHistoryViewModel model,
                                 SearchViewModel searchViewModel) {
        super(view);
        this.model = model;
        this.searchViewModel = searchViewModel;
        // Row tap: posts the saved text to the search view model's submit action, which observers
        // of that LiveData act on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // history stays null until bind runs, so a tap before the first bind does nothing.
                if (getHistory(HistoryItemViewHolder.this) != null) {
                    MutableLiveData<String> submitQueryAction = getSearchViewModel(HistoryItemViewHolder.this).getSubmitQueryAction();
                    SearchHistory history = getHistory(HistoryItemViewHolder.this);

                    submitQueryAction.setValue(history.getContent());
                }

            }
        });
        // The delete control sits inside the row, so its own listener handles the tap instead of
        // the row-wide submit listener.
        view.findViewById(ViewIds.delete_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getHistory(HistoryItemViewHolder.this) != null) {
                    SearchHistoryViewModel historyModel = getModel(HistoryItemViewHolder.this);
                    SearchHistory history = getHistory(HistoryItemViewHolder.this);

                    // Deletion goes by the stored id, so two entries with the same text are
                    // removed separately.
                    historyModel.deleteSearchHistory(history.getId());
                }

            }
        });
    }

    /**
     * Called by the adapter for each item position; replacing the field here is what retargets
     * both click listeners when the holder is reused.
     */
    public final void bind(SearchHistory history) {
        this.history = history;
        // The layout was inflated without its binding; bind makes it on first use and keeps it.
        SearchHistoryBinding binding = (SearchHistoryBinding) DataBindingUtil.bind(itemView);
        // A null binding means the view has no data-binding layout; the history field is still
        // updated, so clicks keep working.
        if (binding != null) {
            binding.setSearchHistory(history);
        }
    }

    private final SearchHistoryViewModel model;
    private final SearchViewModel searchViewModel;
    /**
     * Mutable and null before the first bind; set only by bind.
     */
    private SearchHistory history;

    public static final class HistoryItemViewHolderFactory {
        private HistoryItemViewHolderFactory() {
        }

        public final HistoryItemViewHolder create(ViewGroup parent,
                                                  SearchHistoryViewModel model,
                                                  SearchViewModel searchViewModel) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
            return new HistoryItemViewHolder(view, model, searchViewModel);
        }
    }

    public static final HistoryItemViewHolderFactory Companion = new HistoryItemViewHolderFactory();

    /**
     * Static accessors let the anonymous listeners reach the private fields through an explicit
     * holder.
     */
    public static final SearchHistoryViewModel getModel(HistoryItemViewHolder holder) {
        return holder.model;
    }

    public static final SearchViewModel getSearchViewModel(HistoryItemViewHolder holder) {
        return holder.searchViewModel;
    }

    public static final SearchHistory getHistory(HistoryItemViewHolder holder) {
        return holder.history;
    }

}
