/*
 * Supplies a holder for a bare View built in code rather than inflated, with no binding or
 * listeners. The static create forwards to the Companion factory.
 */
package com.renmerel.activitys.core.ui.lab.topic.detail.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpacerViewHolder extends RecyclerView.ViewHolder {
  public static final Companion Companion = new Companion(null);

  /** The row, as Kotlin callers name the companion's factory. */
  public static SpacerViewHolder create(ViewGroup parent) {
    return Companion.create(parent);
  }

  public SpacerViewHolder(View itemView) {
    super(itemView);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final SpacerViewHolder create(ViewGroup parent) {
      View view = new View(parent.getContext());
      // Full parent width and zero height, so the row takes no vertical space unless its height is
      // changed later.
      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
      return new SpacerViewHolder(view);
    }
  }
}
