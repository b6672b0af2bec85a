/*
 * Wraps the inflated topic-detail header layout in a RecyclerView holder that binds nothing
 * itself. The static create forwards to the shared Companion, whose create inflates the layout
 * inside the parent and returns the holder.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
  public static final Companion Companion = new Companion(null);

  /** The row, as Kotlin callers name the companion's factory. */
  public static HeaderViewHolder create(ViewGroup parent) {
    return Companion.create(parent);
  }

  public HeaderViewHolder(View itemView) {
    super(itemView);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final HeaderViewHolder create(ViewGroup parent) {
      // The parent supplies layout params for the inflated root, while false leaves adding the row
      // to RecyclerView.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic_detail_header, parent, false);
      return new HeaderViewHolder(view);
    }
  }
}
