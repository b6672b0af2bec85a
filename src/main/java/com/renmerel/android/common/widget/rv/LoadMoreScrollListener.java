/*
 * A scroll listener that holds a list of items and, on each downward scroll of a list laid out by
 * a LinearLayoutManager, passes that same list to the load-more listener once the last visible row
 * is near the end.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Asks for the next page when a scroll down shows one of the last rows of the list.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(List<Object> items);
    }

    /** How many rows before the end a scroll must reach. */
    private static final int THRESHOLD = 3;

    private final List<Object> items;
    private final OnLoadMoreListener listener;

    public LoadMoreScrollListener(List<Object> items, OnLoadMoreListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (dy <= 0 || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // With 20 items the call comes once the last visible position is 16 or more, and each
        // further downward scroll there calls again; a list of 4 or fewer items calls on any
        // downward scroll.
        if (last >= items.size() - 1 - THRESHOLD) {
            listener.onLoadMore(items);
        }
    }
}
