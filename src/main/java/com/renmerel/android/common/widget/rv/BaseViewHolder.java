/*
 * A view holder that wraps one inflated row and keeps each findViewById result in a SparseArray
 * keyed by id, so later binds of a recycled row skip the tree search. Every setter and visibility
 * helper goes through that cache, then casts or calls on the view it returns.
 */
package com.renmerel.android.common.widget.rv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a BaseListAdapter: finds its views by id once and keeps them, with setters for the
 * text and images that rows fill in.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The view with this id in the row, looked up once; null when the row has none. */
    public View findCachedView(int viewId) {
        // A stored null reads the same as a missing entry, so an id the row lacks is searched for
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View findView(int viewId) {
        return findCachedView(viewId);
    }

    /**
     * Throws ClassCastException when the id names a view that is not a TextView, and
     * NullPointerException when the row has no view with that id; the other setters and helpers
     * fail the same way.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) findCachedView(viewId)).setText(text);
    }

    public void setTextRes(int viewId, int textRes) {
        ((TextView) findCachedView(viewId)).setText(textRes);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) findCachedView(viewId)).setTextColor(color);
    }

    public void setImageRes(int viewId, int drawableRes) {
        ((ImageView) findCachedView(viewId)).setImageResource(drawableRes);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findCachedView(viewId)).setImageDrawable(drawable);
    }

    public void setClickListener(View.OnClickListener listener, int... viewIds) {
        // The same listener goes to every listed view, and an empty id list does nothing.
        for (int id : viewIds) findCachedView(id).setOnClickListener(listener);
    }

    public void hideAll(int... viewIds) {
        for (int id : viewIds) findCachedView(id).setVisibility(View.GONE);
    }

    public void showAll(int... viewIds) {
        for (int id : viewIds) findCachedView(id).setVisibility(View.VISIBLE);
    }

    /** Sets each view with one of these ids to GONE. */
    public void hide(int... viewIds) {
        for (int id : viewIds) {
            findCachedView(id).setVisibility(View.GONE);
        }
    }
}
