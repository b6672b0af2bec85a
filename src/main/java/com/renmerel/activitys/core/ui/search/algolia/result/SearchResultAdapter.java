/*
 * Feeds a paged list of posts into a RecyclerView with several row kinds chosen by position: an
 * empty row when the list has exactly one item, a count header at position 0, a loading footer on
 * the last position while a load is running, an end marker for the sentinel item, and result rows
 * otherwise. View types are layout ids or two negative values, and onCreateViewHolder maps each
 * type back to its holder. setLoadState stores the state that getItemViewType reads for the last
 * row.
 */
package com.renmerel.activitys.core.ui.search.algolia.result;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import android.arch.paging.PagedListAdapter;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.PagingHelpers;
import com.renmerel.activitys.core.mvvm.holder.EndingViewHolder;
import com.renmerel.activitys.core.mvvm.holder.LoadingViewHolder;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultAdapter extends PagedListAdapter<Post, RecyclerView.ViewHolder> {

    /**
     * Current paging load state; null or idle means the last row is not shown as a loading footer.
     */
    private NetworkState loadState;

    public SearchResultAdapter() {
        // Post.DIFF_CB is the item callback the paging adapter uses to compare old and new lists
        // when pages arrive.
        super(Post.DIFF_CB);
    }

    public final void setLoadState(NetworkState loadState) {
        if (!Intrinsics.areEqual(this.loadState, loadState)) {
            this.loadState = loadState;
            // Only the last position changes row kind with the load state, so only that row is
            // redrawn; an equal state skips the redraw.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With exactly one item, position 0 shows the empty row instead of the count header, so
        // this case must be tested before the plain position 0 check.
        if ((getItemCount() == 1) && (position == 0)) {
            return R.layout.adapter_search_empty;
        } else if (position == 0) {
            return R.layout.search_result_count;
        } else if ((position == getItemCount() - 1) && loadState != null && !Intrinsics.areEqual(loadState, NetworkState.Companion.getIdle())) {
            // footer row shown while loading
            return -2147483647;
        } else {
            // the sentinel item marks the end of the list
            return getItem(position) == PagingHelpers.Sentinel.get() ? Integer.MIN_VALUE : R.layout.search_result_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        if (viewType == R.layout.adapter_search_empty) {
            return SearchEmptyViewHolder.Companion.create(parent);
        } else if (viewType == R.layout.search_result_count) {
            return SearchCountViewHolder.Companion.create(parent);
        } else if (viewType == -2147483647) {
            return LoadingViewHolder.Companion.create(parent);
        } else if (viewType == Integer.MIN_VALUE) {
            return EndingViewHolder.Companion.create(parent);
        } else if (viewType == R.layout.search_result_item) {
            return SearchResultItemViewHolder.Companion.create(parent);
        } else {
            // Reached only for a type that getItemViewType never returns.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        // The type is recomputed from the position, so it reflects the current load state rather
        // than the type the holder was created with.
        int viewType = getItemViewType(position);

        if (viewType == R.layout.search_result_count) {
            // Only count and result rows carry data; empty, loading and end rows are left as
            // inflated, and a holder of the wrong class is skipped.
            SearchCountViewHolder countViewHolder = (holder instanceof SearchCountViewHolder) ? (SearchCountViewHolder) holder :  null;
            if (countViewHolder != null) {
                countViewHolder.bind(getItem(position));
            }
        } else if (viewType == R.layout.search_result_item) {
            SearchResultItemViewHolder resultItemViewHolder = (holder instanceof SearchResultItemViewHolder) ? (SearchResultItemViewHolder) holder : null;
            if (resultItemViewHolder != null) {
                resultItemViewHolder.bind(getItem(position));
            }
        }
    }

}
