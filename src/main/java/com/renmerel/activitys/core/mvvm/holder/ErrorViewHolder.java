/*
 * Builds the error row for a RecyclerView list. The Companion factory inflates the row layout and
 * makes the whole row a retry target, so a tap anywhere on it runs the caller's retry callback.
 */
package com.renmerel.activitys.core.mvvm.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ErrorViewHolder extends RecyclerView.ViewHolder {
    public static final ErrorViewHolder.ErrorViewHolderFactory Companion = new ErrorViewHolder.ErrorViewHolderFactory(null);

    public ErrorViewHolder(View view) {
        super(view);
    }

    public static final class ErrorViewHolderFactory {
        private ErrorViewHolderFactory() {
        }

        public ErrorViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * retry may be null; the row is still clickable then, but a tap does nothing.
         */
        public final ErrorViewHolder create(ViewGroup parent, final Function0<Unit> retry) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_error, parent, false);
            ErrorViewHolder errorViewHolder = new ErrorViewHolder(itemView);
            // The listener is bound once, at creation, so a recycled holder keeps the callback it
            // was created with until a new holder is made.
            errorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (retry != null) {
                        retry.invoke();
                    }
                }
            });
            return errorViewHolder;
        }
    }
}
