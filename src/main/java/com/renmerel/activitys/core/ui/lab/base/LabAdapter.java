/*
 * Adapter for the lab post page's mixed list of data items and marker objects. getItemType maps
 * the two marker Comment instances to the gap and middle-bar view types and everything else to -1.
 * onCreateViewHolder turns those types and several fixed header, empty and loading types into
 * their holders, deferring any other type to the base adapter. onBindExtra then fills the middle
 * bar's switch and the header from the shared view model.
 */
package com.renmerel.activitys.core.ui.lab.base;

import android.view.ViewGroup;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.ui.lab.base.viewholder.EmptyViewHolder;
import com.renmerel.activitys.core.ui.lab.base.viewholder.GapViewHolder;
import com.renmerel.activitys.core.ui.lab.base.viewholder.HeaderViewHolder;
import com.renmerel.activitys.core.ui.lab.base.viewholder.LoadingViewHolder;
import com.renmerel.activitys.core.ui.lab.base.viewholder.MiddleBarViewHolder;
import com.renmerel.activitys.core.ui.lab.widget.OnCommentSelectedListener;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class LabAdapter extends BaseListAdapter<Object> {

  /**
   * Gives callers the markers they must put into the data list to make a gap or middle bar appear.
   */
  public static final Companion companion;
  // 占位对象：列表中出现它们时分别显示间隔和中间栏
  private static final Comment gapMarker;
  /**
   * Like gapMarker, this is matched by reference, so an equal but different Comment does not count
   * as a marker.
   */
  private static final Comment barMarker;
  private static int barType;
  private static int gapType;
  private final String middleBarTitle;
  private final BaseLabViewModel viewModel;

  static {
    // Both values sit just above 2147482647, the type onCreateViewHolder maps to the header, so
    // the three fixed row types stay distinct.
    gapType = 2147482648;
    barType = 2147482649;
    companion = new LabAdapter.Companion((DefaultConstructorMarker) null);
    gapMarker = new Comment();
    barMarker = new Comment();

  }

  public LabAdapter(List<Object> data, BaseLabViewModel viewModel, String middleBarTitle) {
    super(data);
    this.viewModel = viewModel;
    this.middleBarTitle = middleBarTitle;
  }

  @Override
  protected int getItemType(int position, Object obj) {
    // The == checks compare identity, not equals. Any item other than the two exact marker
    // instances gets -1.
    return obj == gapMarker ? gapType : (obj == barMarker ? barType : -1);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // The checks run in this order: gap, middle bar, header, empty, loading, then the base
    // adapter. The header is built through create$default with mask 2, so it gets the no-op
    // danmaku listener.
    return viewType == gapType ? GapViewHolder.factory.create(parent)
        : (viewType == barType ? MiddleBarViewHolder.FACTORY
            .create(parent, middleBarTitle, viewModel)
            : (viewType == 2147482647 ? HeaderViewHolder.factory.create$default(HeaderViewHolder.factory, parent, (OnCommentSelectedListener) null, 2, (Object) null)
                : (viewType == -2147483646 ? EmptyViewHolder.factory.create(parent) :
                    (viewType == -2147483641 ? LoadingViewHolder.factory.create(parent) : (BaseViewHolder) super.onCreateViewHolder(parent, viewType)))));
  }

  @Override
  protected void onBindExtra(BaseViewHolder vh, Object obj, int position, int viewType) {
    Intrinsics.checkParameterIsNotNull(vh, "vh");
    Intrinsics.checkParameterIsNotNull(obj, "item");
    if (vh instanceof MiddleBarViewHolder) {
      MiddleBarViewHolder middleBarHolder = (MiddleBarViewHolder) vh;
      // orderByHottest holds a Pair whose first element is the Boolean switch state.
      Pair pair = (Pair) this.viewModel.getOrderByHottest().getValue();
      if (pair != null) {
        Object hottest = pair.getFirst();
        if (hottest != null) {
          middleBarHolder.setSwitchValue(((Boolean) hottest).booleanValue());
          return;
        }
      }

      // A missing pair, or a pair with a null first element, falls through to here, so the switch
      // defaults to on.
      middleBarHolder.setSwitchValue(true);
    } else if (vh instanceof HeaderViewHolder) {
      ((HeaderViewHolder) vh).bind(this.viewModel.getPost(), this.viewModel.getAttachments());
    }

  }

  @Override
  protected int getLayoutRes(int position) {
    // Every position reports -1 as its layout resource.
    return -1;
  }

  /**
   * Exposes both markers and barType, but not gapType.
   */
  public static final class Companion {
    public final Comment getGapMarker() {
      return LabAdapter.gapMarker;
    }

    public final Comment getBarMarker() {
      return LabAdapter.barMarker;
    }

    public final int getBarType() {
      return LabAdapter.barType;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

}
