/*
 * Holds the list's header row, which has no data to bind: the shared Factory only inflates the
 * header layout in the parent's context and wraps it.
 */
package com.renmerel.activitys.core.ui.lab.index.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY;

    public HeaderViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    static {
        // Built in the static initializer through the marker constructor, the only public way to
        // create a Factory.
        FACTORY = new Factory(null);
    }

    public static final class Factory {
        public final HeaderViewHolder create(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false so that the RecyclerView can attach the view
            // itself.
            View view = inflater.inflate(R.layout.fragment_interactive_header, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026ve_header, parent, false)");
            return new HeaderViewHolder(view);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
