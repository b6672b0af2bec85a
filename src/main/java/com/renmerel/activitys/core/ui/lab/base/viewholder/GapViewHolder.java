/*
 * Row holder for a blank spacer in the lab list, built when LabAdapter sees its gap marker. The
 * Factory inflates adapter_lab_gap and computes a height equal to the status bar plus 41dp. The
 * constructor then forces that height on the row.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import app.util.DisplayUtil;
import app.util.StatusBarUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GapViewHolder extends BaseViewHolder {

  public static final GapViewHolder.Factory factory = new GapViewHolder.Factory((DefaultConstructorMarker) null);

  public GapViewHolder(View itemView, int height) {
    super(itemView);
    Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    // The height from the constructor replaces whatever the layout declared, and -1 makes the row
    // full width.
    itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
  }

  public static final class Factory {

    public final GapViewHolder create(ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      GapViewHolder.Factory companion = GapViewHolder.factory;
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_lab_gap, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026r_lab_gap, parent, false)");
      int statusBarHeight = StatusBarUtils.getStatusBarHeight(parent.getContext());
      // Example: with a 72px status bar and dipToPx returning 123 for 41dp, the row is 195px tall.
      int height = statusBarHeight + DisplayUtil.dipToPx(41.0F, parent.getContext());
      return new GapViewHolder(view, height);
    }

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
