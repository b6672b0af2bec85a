/*
 * A view holder for RecyclerAdapter rows that keeps each findViewById result in a SparseArray
 * keyed by id, so later lookups on a recycled row skip the tree search.
 */
package com.renmerel.android.common.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A row of a RecyclerAdapter, finding its views by id once and keeping them. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A missing view is stored as null, which reads as absent, so it is searched for again on
        // the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
