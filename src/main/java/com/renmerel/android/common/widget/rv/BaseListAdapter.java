/*
 * A RecyclerView adapter over a list that mixes a subclass's items with placeholder objects for
 * header and footer rows. getItemViewType tells the placeholders apart by their type.
 * onCreateViewHolder first lets the subclass inflate a layout for any view type and builds plain
 * rows for the rest. The three-argument onBindViewHolder sends each row to the item binders or the
 * extra-row binders. Row attach, detach and recycle events go to overridable hooks and to the
 * lifecycle listeners that were added.
 */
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
    /**
     * The caller's own list, held by reference and read on every count, type and bind, so each
     * change to it must be followed by a notify call.
     */
    protected final List<?> items;
    private OnRetryClickListener retryListener;
    private int flags;
    private boolean showHeader;
    private boolean showFooter;
    private boolean autoLoadMore;

    public BaseListAdapter(List<?> items) {
        this.items = items;
    }

    /** The shared list of items, for those who change it and then notify this adapter. */
    @SuppressWarnings("unchecked")
    public List<Object> getData() {
        return (List<Object>) items;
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
        // Placeholders are checked before the subclass is asked, so getItemType only sees the
        // subclass's items; a FooterType.LOADING entry, for example, reports ViewType.LOAD.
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
        // A layout from getLayoutRes wins even for a footer view type and replaces the built-in
        // row.
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loading rows get a centred spinner. Every other view type without a layout, including
        // ERROR, EMPTY and END, gets an empty full-width row.
        if (viewType == ViewType.LOAD || viewType == ViewType.PAGE_LOAD) {
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        return new BaseViewHolder(row);
    }

    /**
     * A row inflated from the layout that getLayoutRes gives for the view type, whose taps go to
     * onBindItem and onItemClick; null when it gives none.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layout = getLayoutRes(viewType);
        // Zero or a negative value, such as the default -1, means this view type has no layout
        // here.
        if (layout <= 0) {
            return null;
        }
        final BaseViewHolder vh = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        vh.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, so it follows moves made since binding;
            // NO_POSITION means the row has no current place in the adapter, and the tap is
            // dropped.
            int at = vh.getAdapterPosition();
            Object item = at == RecyclerView.NO_POSITION ? null : items.get(at);
            if (item != null && !(item instanceof FooterType) && !(item instanceof ViewType)) {
                // onBindItem runs before onItemClick, and both get the item at the tapped
                // position; placeholder rows never reach either.
                onBindItem(vh, (T) item, at);
                onItemClick(vh, (T) item, vh.getItemViewType());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The retry listener is looked up when the row is clicked, so a listener set after binding
        // still gets the tap; with none set, the tap does nothing.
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

    /** Sets the bits of flag to those of value, leaving the other bits as they are. */
    public void setFlagBits(int flag, int value) {
        // & binds tighter than |, so this is (flag & value) | (flags & ~flag): with flags 1010,
        // flag 0110 and value 0100, the result is 0100 | 1000 = 1100.
        flags = flag & value | flags & ~flag;
    }

    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set, and always true for a flag of 0.
        return (flags & flag) == flag;
    }

    /** Whether the list's host shows a header row, footer rows, and loads more at the end. */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Binds an item of the subclass to its row; rows of the subclass are BaseViewHolders. */
    protected void bindItem(BaseViewHolder vh, T item, int position, int viewType) {
    }

    /** Binds the changes named by payloads; by default the whole item again. */
    protected void bindPayloads(BaseViewHolder vh, T item, int position, int viewType, List<Object> payloads) {
        bindItem(vh, item, position, viewType);
    }

    /** After the header/footer handling, an item of the subclass goes to bindItem or bindPayloads. */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The two-argument form runs first, so an error row gets its retry click listener on every
        // bind.
        onBindViewHolder(holder, position);
        Object item = items.get(position);
        // The subclass's items go to bindItem on a full bind and to bindPayloads on a partial one.
        // Placeholder rows that are BaseViewHolders, which includes every built-in row and every
        // row from createItemViewHolder, go to the extra-row binders in the same way.
        if (holder instanceof BaseViewHolder && !(item instanceof FooterType) && !(item instanceof ViewType)) {
            if (payloads.isEmpty()) {
                bindItem((BaseViewHolder) holder, (T) item, position, holder.getItemViewType());
            } else {
                bindPayloads((BaseViewHolder) holder, (T) item, position, holder.getItemViewType(), payloads);
            }
        } else if (holder instanceof BaseViewHolder && !payloads.isEmpty()) {
            onBindExtraPayloads((BaseViewHolder) holder, item, position, holder.getItemViewType(), payloads);
        } else if (holder instanceof BaseViewHolder) {
            onBindExtra((BaseViewHolder) holder, item, position, holder.getItemViewType());
        }
    }

    /** The layout of a row of this view type, made by onCreateViewHolder; -1 for none. */
    protected int getLayoutRes(int viewType) {
        return -1;
    }

    /** A click on the row of an item of the subclass. */
    protected void onBindItem(BaseViewHolder holder, T item, int position) {
    }

    /** A tap on a row of the subclass's items. */
    public void onItemClick(BaseViewHolder vh, T item, int viewType) {
    }

    /** Binds a header or footer row that getLayoutRes gave a layout. */
    protected void onBindExtra(BaseViewHolder holder, Object item, int position, int viewType) {
    }

    /** Binds the changes named by payloads to a header or footer row; by default the whole row again. */
    protected void onBindExtraPayloads(BaseViewHolder holder, Object item, int position, int viewType, List<Object> payloads) {
        onBindExtra(holder, item, position, viewType);
    }

    protected void onHolderAttached(BaseViewHolder holder) {
    }

    protected void onHolderDetached(BaseViewHolder holder) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only BaseViewHolders reach the hooks and listeners in all three lifecycle callbacks.
        if (holder instanceof BaseViewHolder) {
            onHolderAttached((BaseViewHolder) holder);
            // The subclass hook runs before the listeners, and the listeners are called in the
            // order they were added.
            for (LifecycleListener l : lifecycleListeners) l.onAttached((BaseViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detaching reaches only the subclass hook; the listeners hear only of attach and recycle.
        if (holder instanceof BaseViewHolder) onHolderDetached((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            for (LifecycleListener l : lifecycleListeners) l.onRecycled((BaseViewHolder) holder);
        }
    }

    /** Told when a row is attached to the list's window and when it is recycled. */
    public interface LifecycleListener {
        void onAttached(BaseViewHolder holder);

        void onRecycled(BaseViewHolder holder);
    }

    /** Whether the row spans every column of a grid; none by default. */
    public boolean isFullSpan(BaseViewHolder holder) {
        return false;
    }

    /**
     * Set up with the other field initialisers before any constructor body runs, so it is never
     * null; a listener added twice is called twice.
     */
    private final List<LifecycleListener> lifecycleListeners = new java.util.ArrayList<>();

    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

}
