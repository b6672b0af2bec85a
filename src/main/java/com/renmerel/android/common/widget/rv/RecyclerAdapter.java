/*
 * A generic adapter that reads a list the caller owns, item by item. Each row's view type comes
 * from viewTypeFor, its layout from getItemLayoutId, and bindItem fills it on every bind. Holders
 * are ItemViewHolders, each given one click listener when it is created, and that listener looks
 * up the tapped item when the tap happens.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list whose rows are inflated from getItemLayoutId(viewType) and filled by
 * bindItem; a tap on a row goes to onItemClick with its item.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    protected final List<T> items;

    public RecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindItem(ItemViewHolder holder, T item, int position, int viewType);

    public int viewTypeFor(int position, T item) {
        // Every row has view type 0 unless a subclass overrides this, so getItemLayoutId then only
        // sees 0.
        return 0;
    }

    protected void onItemClick(ItemViewHolder holder, T item, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeFor(position, items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the row is tapped, so a row moved since binding reports its current
                // item; NO_POSITION means the row has no current place, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, items.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, items.get(position), position, holder.getItemViewType());
    }
}
