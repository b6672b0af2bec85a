package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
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

    /**
     * A row inflated from the layout that getLayoutRes gives for the view type, whose taps go to
     * onItemClick; null when it gives none, and the header and footer rows above are made instead.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layout = getLayoutRes(viewType);
        if (layout <= 0) {
            return null;
        }
        final BaseViewHolder vh = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && !isExtra(items.get(position))) {
                    onItemClick(vh, (T) items.get(position), vh.getItemViewType());
                }
            }
        });
        return vh;
    }

    /** The layout of the rows of a view type, or -1 for none. */
    protected int getLayoutRes(int viewType) {
        return -1;
    }

    /** Fills a row of the subclass's items. */
    protected void bindItem(BaseViewHolder vh, T item, int position, int viewType) {
    }

    /** Fills a row of the subclass's items for a partial change; by default it is filled again whole. */
    protected void bindPayloads(BaseViewHolder vh, T item, int position, int viewType, List<Object> payloads) {
        bindItem(vh, item, position, viewType);
    }

    /** Fills a header or footer row that createViewHolder made. */
    public void onBindExtra(BaseViewHolder vh, Object item, int position, int viewType) {
    }

    /** A tap on a row of the subclass's items. */
    public void onItemClick(BaseViewHolder vh, T item, int viewType) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || !(holder instanceof BaseViewHolder) || isExtra(items.get(position))) {
            onBindViewHolder(holder, position);
        } else {
            bindPayloads((BaseViewHolder) holder, (T) items.get(position), position, holder.getItemViewType(), payloads);
        }
    }

    private static boolean isExtra(Object item) {
        return item instanceof FooterType || item instanceof ViewType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder vh = (BaseViewHolder) holder;
            Object item = items.get(position);
            int viewType = holder.getItemViewType();
            if (isExtra(item)) {
                onBindExtra(vh, item, position, viewType);
            } else {
                bindItem(vh, (T) item, position, viewType);
            }
        }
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
