/*
 * Wraps another RecyclerView adapter and takes its count, view types, binding and change events
 * unchanged. Only a row whose inner view type is ViewType.HEADER is built here: it becomes an
 * empty FrameLayout with a generated id, and the header fragment is added into that container when
 * the row is attached to the window. The optional header view is put into the same container when
 * the row is created. Because the header is one of the inner adapter's own rows, positions need no
 * offset.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Wraps a list adapter and shows a fragment in the header row (view type {@link ViewType#HEADER});
 * every other row and every count comes from the wrapped adapter.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private final Fragment header;
    private final FragmentManager fragmentManager;
    private View headerView;

    public HeaderWrapperAdapter(RecyclerView.Adapter inner, Fragment header, FragmentManager fragmentManager) {
        this.inner = inner;
        this.header = header;
        this.fragmentManager = fragmentManager;
        // Each change is forwarded at the same position, since the wrapper adds no rows of its
        // own.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // RecyclerView reports a move one item at a time, so count is 1.
                notifyItemMoved(from, to);
            }
        });
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ViewType.HEADER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        // The fragment transaction uses this generated id as the container id, so the
        // FragmentManager can find this row.
        container.setId(View.generateViewId());
        if (headerView != null) {
            container.addView(headerView);
        }
        // RecyclerView expects its own LayoutParams type on item views; the header spans the width
        // and takes the height of its content.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is not bound by the inner adapter; its content comes only from the
        // fragment.
        if (holder.getItemViewType() != ViewType.HEADER) {
            inner.onBindViewHolder(holder, position);
        }
    }

    /** The header fragment goes into its row once the row is in the window, where it can be found. */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The isAdded check stops the fragment from being added a second time when the row is
        // detached and attached again while scrolling.
        if (holder.getItemViewType() == ViewType.HEADER && !header.isAdded()) {
            // commitAllowingStateLoss still commits after the activity has saved its state, but
            // that addition can be lost if the state is restored.
            fragmentManager.beginTransaction().add(holder.itemView.getId(), header).commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() != ViewType.HEADER) {
            inner.onBindViewHolder(holder, position, payloads);
        }
    }

    /** A view shown in the header row under the header fragment. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
