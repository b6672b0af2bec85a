/*
 * A DiffUtil callback over two lists that treats equal items as one row; subclasses reach the
 * lists through the protected fields.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs two lists by equals: equal items are the same row with the same content.
 */
public class ValueDiffCallback extends DiffUtil.Callback {
    protected final List<?> oldItems;
    protected final List<?> newItems;

    public ValueDiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        Object o = oldItems.get(oldPosition);
        // Two nulls match, and a null never matches an item that is not null.
        return o == null ? newItems.get(newPosition) == null : o.equals(newItems.get(newPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // A matched pair is therefore always reported as unchanged, so the diff yields only
        // inserts, removals and moves.
        return areItemsTheSame(oldPosition, newPosition);
    }
}
