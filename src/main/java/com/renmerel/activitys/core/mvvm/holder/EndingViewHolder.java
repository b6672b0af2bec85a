/*
 * Wraps the row inflated from the end-of-list layout in a RecyclerView holder. Callers create it
 * through the static Companion factory, which inflates the layout against the parent but does not
 * attach it.
 */
package com.renmerel.activitys.core.mvvm.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EndingViewHolder extends RecyclerView.ViewHolder {
    public static final EndingViewHolder.EndingViewHolderFactory Companion = new EndingViewHolder.EndingViewHolderFactory(null);

    public EndingViewHolder(View view) {
        super(view);
    }

    public static final class EndingViewHolderFactory {
        private EndingViewHolderFactory() {
        }

        public EndingViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final EndingViewHolder create(ViewGroup parent) {
            // Passing the parent with attachToRoot false lets the inflated root take the parent's
            // layout params, while RecyclerView adds the view itself.
            EndingViewHolder endingViewHolder = new EndingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_endding, parent, false));
            return endingViewHolder;
        }
    }
}
