/*
 * Row holder for the lab list's loading state, with no data to bind. Its single Factory inflates
 * adapter_lab_load into the parent without attaching it. LabAdapter asks for it when the view type
 * is -2147483641.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingViewHolder extends BaseViewHolder {

  public static final LoadingViewHolder.Factory factory = new LoadingViewHolder.Factory((DefaultConstructorMarker) null);

  public LoadingViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkParameterIsNotNull(itemView, "itemView");
  }

  public static final class Factory {

    public final LoadingViewHolder create(ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      LoadingViewHolder.Factory companion = LoadingViewHolder.factory;
      // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while the
      // parent still supplies its layout params.
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_lab_load, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026_lab_load, parent, false)");
      return new LoadingViewHolder(view);
    }

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
