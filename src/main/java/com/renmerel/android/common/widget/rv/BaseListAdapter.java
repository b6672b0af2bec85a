package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.List;

/**
 * Adapter over a shared list of items in which the FooterType and ViewType placeholders stand for
 * the header and footer rows. It makes those rows itself (a spinner for the loading ones, and an
 * error row that asks the retry listener); subclasses make the rows of their own items.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<?> items;
    private OnRetryClickListener retryListener;

    public BaseListAdapter(List<?> items) {
        this.items = items;
    }

    public OnRetryClickListener getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(OnRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /** The view type of an item of the subclass. */
    protected abstract int getItemType(int position, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof FooterType) {
            return ((FooterType) item).viewType;
        }
        if (item instanceof ViewType) {
            return ((ViewType) item).type;
        }
        return getItemType(position, (T) item);
    }

    /** Makes the header and footer rows; subclasses call it for the view types they don't make. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == ViewType.LOAD || viewType == ViewType.PAGE_LOAD) {
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ViewType.ERROR) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClickRetry();
                    }
                }
            });
        }
    }
}
