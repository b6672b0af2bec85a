/*
 * A DiffUtil callback that matches old and new rows by reference only, reusing the list fields of
 * ValueDiffCallback.
 */
package com.renmerel.android.common.widget.rv;

import java.util.List;

/**
 * Diffs two lists by identity: a row is the same only as the very same object, and its content is
 * unchanged when that object still equals itself.
 */
public class IdentityDiffCallback extends ValueDiffCallback {

    public IdentityDiffCallback(List<?> oldItems, List<?> newItems) {
        super(oldItems, newItems);
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition) == newItems.get(newPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Uses the equals check from ValueDiffCallback. DiffUtil asks this only of pairs that
        // areItemsTheSame matched, so it always compares one object with itself.
        return super.areItemsTheSame(oldPosition, newPosition);
    }
}
