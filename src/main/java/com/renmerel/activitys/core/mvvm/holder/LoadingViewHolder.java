/*
 * Wraps the row inflated from the loading layout in a RecyclerView holder. The static Companion
 * factory creates it, inflating with the parent so layout params resolve, but without attaching,
 * since RecyclerView adds the view itself.
 */
package com.renmerel.activitys.core.mvvm.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public static final LoadingViewHolder.LoadingViewHolderFactory Companion = new LoadingViewHolder.LoadingViewHolderFactory(null);

    public LoadingViewHolder(View view) {
        super(view);
    }

    public static final class LoadingViewHolderFactory {
        private LoadingViewHolderFactory() {
        }

        public LoadingViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final LoadingViewHolder create(ViewGroup parent) {
            // Each call inflates a fresh view; nothing is cached between calls.
            LoadingViewHolder loadingViewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loading, parent, false));
            return loadingViewHolder;
        }
    }
}
