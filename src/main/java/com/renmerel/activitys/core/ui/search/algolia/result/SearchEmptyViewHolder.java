/*
 * Supplies the row shown when the search list holds only one position; it carries no data and has
 * no bind step, so its companion only inflates the empty layout.
 */
package com.renmerel.activitys.core.ui.search.algolia.result;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchEmptyViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);

    public SearchEmptyViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SearchEmptyViewHolder create(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");

            // Inflated with attachToRoot false because RecyclerView adds the view to the parent
            // itself; the parent is passed only so the layout params resolve.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_empty, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare\u2026rch_empty, parent, false)");
            return new SearchEmptyViewHolder(itemView);
        }
    }
}
