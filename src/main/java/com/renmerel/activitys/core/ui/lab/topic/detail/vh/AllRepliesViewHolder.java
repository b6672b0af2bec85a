/*
 * Wraps the inflated all-replies layout in a RecyclerView holder with no binding of its own. The
 * static create forwards to the shared Companion, whose create inflates the row inside the parent
 * and returns the holder.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AllRepliesViewHolder extends RecyclerView.ViewHolder {
  public static final Companion Companion = new Companion(null);

  /** The row, as Kotlin callers name the companion's factory. */
  public static AllRepliesViewHolder create(ViewGroup parent) {
    return Companion.create(parent);
  }

  public AllRepliesViewHolder(View itemView) {
    super(itemView);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final AllRepliesViewHolder create(ViewGroup parent) {
      // Passing false keeps the row unattached so RecyclerView can add it itself. With true,
      // inflate would return the parent instead of the row.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_replies, parent, false);
      return new AllRepliesViewHolder(view);
    }
  }
}
