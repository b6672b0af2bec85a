/*
 * Row holder for the lab list's empty state, with no data to bind. Its single Factory inflates
 * adapter_lab_empty into the given parent. LabAdapter asks for it when the view type is
 * -2147483646.
 */
package com.renmerel.activitys.core.ui.lab.base.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyViewHolder extends BaseViewHolder {

  public static final EmptyViewHolder.Factory factory = new EmptyViewHolder.Factory((DefaultConstructorMarker) null);

  public EmptyViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkParameterIsNotNull(itemView, "itemView");
  }

  public static final class Factory {

    public final EmptyViewHolder create(ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      EmptyViewHolder.Factory companion = EmptyViewHolder.factory;
      // attachToRoot is false, so the parent supplies layout params but does not add the view. The
      // RecyclerView adds it when the holder is attached.
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_lab_empty, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026lab_empty, parent, false)");
      return new EmptyViewHolder(view);
    }

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
