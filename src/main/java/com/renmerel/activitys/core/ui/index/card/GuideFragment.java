/*
 * Shows a paged two-span grid of columns for the user to pick from, with a floating indicator
 * pinned to the bottom. Each card holder posts CardAction events; the fragment counts
 * ClickCardAction toggles in selectedCount, and the indicator's text and colour follow that count.
 * When the indicator is tapped at or above the minimum, followSelected rebuilds the id list from
 * the items' own selected flags, asks coreService to follow them and, on success, reports
 * RESULT_OK to the target fragment. A LoginEvent from the event bus re-runs followSelected, so a
 * follow held back by login can proceed afterwards.
 */
package com.renmerel.activitys.core.ui.index.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.arch.ActionBusFactory;
import com.renmerel.activitys.core.fragment.ThemedRecyclerFragment;
import com.renmerel.activitys.core.event.LoginEvent;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.dialog.LoadingDialog;
import com.renmerel.activitys.core.util.DensityUtil;
import com.renmerel.android.common.model.PagedList;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import app.log.Logger;
import app.ui.base.BaseFragment;
import app.ui.base.RecyclerViewFragment;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class GuideFragment extends ThemedRecyclerFragment {

  /**
   * Holds the static accessors and the factory. It is assigned in the static block below.
   */
  public static final Companion Companion;

  // vertical item spacing (dp)
  private static int minPage = 6;
  // minimum number of selected columns needed to follow
  private static int minSelected = 3;
  // inner horizontal item spacing (dp)
  private static int spanSize = 6;
  // outer horizontal item spacing (dp)
  private static int maxColumns = 18;
  /**
   * View type used for every column card. getSpanSize turns type 1 into a one-span, half-width
   * cell.
   */
  private static int itemType = 1;
  /**
   * Starts at 0 and moves by one per ClickCardAction, with no clamping. It drives only the
   * indicator and the click gate, not the list that is sent.
   */
  private int selectedCount;
  private ICoreService coreService = ARouter.getInstance().navigation(ICoreService.class);

  public GuideFragment() {
    new Handler();
  }

  // Follows all selected columns once enough of them are selected and the user is logged in
  public final void followSelected() {
    // The selection is recomputed from the items' selected flags on the calling thread;
    // blockingGet runs over the in-memory list. The result holds boxed Long ids.
    List selectedItems =
        (List) Observable.fromIterable(items).filter(ColumnSelectedPredicate.INSTANCE)
            .map(ColumnIdMapper.INSTANCE).toList().blockingGet();
    // Login is requested only when at least minSelected ids are selected. If loginIfNeed returns
    // false, nothing is sent here.
    if (selectedItems.size() >= minSelected && coreService.loginIfNeed(getActivity())) {
      final ProgressDialog dialog = LoadingDialog.showLoading(getActivity());
      // The Disposable from subscribe is passed to submit. The request runs on the io scheduler,
      // and its callbacks run on the main thread.
      submit(
          coreService.followColumn(selectedItems)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .doFinally(new Action() {
                @Override
                public final void run() {
                  dialog.dismiss();
                }
              })
              .subscribe(new Action() {
                        @Override
                        public final void run() {
                          ToastUtils.showOperationSuccess(getActivity());

                          // Notify the target fragment through onActivityResult
                          final Fragment target = getTargetFragment();

                          // A target exists only when the fragment was made through newInstance or
                          // given one elsewhere. Without one, success only shows the toast.
                          if (target != null) {
                            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                          }
                        }
                      }
                  , new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                      ToastUtils.showNetworkError(getActivity());
                    }
                  }));
    }
  }

  public final void updateIndicator() {
    // Guarded because CardAction events can arrive when the fragment is not attached, and
    // getString needs an attached fragment.
    if (isAdded()) {
      // Example: with 1 selected and a minimum of 3, the text is column_selected_count filled with
      // 1 and 3. From 3 upward it becomes follow_one_step.
      setText2(ViewIds.indicator_count_tv, this.selectedCount < minSelected
          ? getString(StringRes.column_selected_count, this.selectedCount, minSelected)
          : getString(StringRes.follow_one_step));

      final View indicatorFl = findView(ViewIds.indicator_fl);

      Drawable background = indicatorFl.getBackground();

      // The colour switch applies only to the RoundRectDrawable that onViewCreated installs. Any
      // other background is left unchanged.
      if (background instanceof RoundRectDrawable) {
        RoundRectDrawable d = (RoundRectDrawable) background;
        d.setColor(android.support.v4.content.ContextCompat.getColor(getContext(),
            this.selectedCount < minSelected ? ColorRes.authorFollowingCountBg
                : ColorRes.authorFollowingMatchBg));
      }
    }
  }

  /**
   * Delivered on the main thread. followSelected re-checks the count and login before sending
   * anything.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(LoginEvent event) {
    followSelected();
  }

  @Override
  protected void onRecyclerViewReady(RecyclerViewFragment fragment) {
    setRefreshEnabled(false);
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected RecyclerView.ItemDecoration[] getItemDecorations() {
    return new RecyclerView.ItemDecoration[] {new GridSpacingDecoration()};
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    // Two spans per row; getSpanSize below decides which items take both.
    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

      @Override
      public int getSpanSize(int position) {
        int spanSize = 1;
        RecyclerView.Adapter adapter = GuideFragment.this.getAdapter();
        if (adapter != null) {
          final RecyclerView.Adapter adapter1 = GuideFragment.this.getAdapter();
          if (adapter1 == null) {
            throw new NullPointerException();
          }
          int ret = adapter1.getItemViewType(position);
          // Type 1 gives one span. A type of 0 or below, or Integer.MAX_VALUE - 1000, gives both
          // spans, so the item fills the row.
          spanSize = ret <= 0 || ret == Integer.MAX_VALUE - 1000 ? 2 : 1;
        }

        return spanSize;
      }
    });
    return layoutManager;
  }

  @Override
  protected Single<PagedList<Column>> nextPage(int offset) {
    // The offset comes from the paging base class and is passed through unchanged.
    Single<PagedList<Column>> single = this.coreService.loadColumns(offset);
    return single;
  }

  @Override
  @SuppressLint({"CheckResult"})
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Column cards publish CardAction on this bus through the observer that createItemViewHolder
    // passes to each card holder.
    ActionBusFactory.Companion.getInstance(this).getSafeManagedObservable(CardAction.class).subscribe(

        new Consumer<CardAction>() {
          @Override
          public final void accept(CardAction action) {
            // 仅在 ClickCardAction 的时候才会更新
            if (action instanceof CardAction.ClickCardAction) {
              // Example: with 2 selected, a checked click makes 3, and the indicator switches to
              // the follow text and the match colour. An unchecked click moves it back to 2.
              selectedCount =
                  ((CardAction.ClickCardAction) action).getChecked() ? selectedCount + 1
                      : selectedCount - 1;
              updateIndicator();
            }
          }
        }
    );
  }

  @Override
  protected RecyclerView.Adapter onCreateAdapter(List data, final RecyclerView rv) {
    return new BaseListAdapter<Column>(data) {
      {
        setFlagBits(1, 0);
      }

      @Override
      public int getLayoutRes(int viewType) {
        // No layout resource is given; card holders are built directly in createItemViewHolder.
        return -1;
      }

      @Override
      public int getItemType(int position, Column obj) {
        // Every item reports the card type, so each column takes one span.
        return GuideFragment.Companion.getItemType();
      }

      @Override
      public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GuideFragment.Companion.getItemType()) {
          // Each card gets the CardAction observer of this fragment's bus. That is how clicks
          // reach the counter in onCreate.
          return ColumnCardViewHolder.Companion
              .create(parent, ActionBusFactory.Companion.getInstance(GuideFragment.this)
                  .getObserver(CardAction.class));
        }
        BaseViewHolder viewHolder = super.createItemViewHolder(parent, viewType);
        return viewHolder;
      }

      @Override
      public void bindItem(BaseViewHolder vh, Column item, int position, int itemType) {
        if (itemType == GuideFragment.Companion.getItemType()) {
          // A holder of another class becomes null, so bind is skipped instead of failing the
          // cast.
          if (!(vh instanceof ColumnCardViewHolder)) {
            vh = null;
          }

          ColumnCardViewHolder holder = (ColumnCardViewHolder) vh;
          if (holder != null) {
            holder.bind(item);
          }
        }
      }

      @Override
      public void onHolderAttached(BaseViewHolder holder) {
        super.onHolderAttached(holder);
        ColumnCardViewHolder view =
            (ColumnCardViewHolder) (holder instanceof ColumnCardViewHolder ? holder : null);
        if (view != null) {
          // Style subscriptions exist only while the card is attached; they are paired with
          // unsubscribeStyle on detach.
          view.subscribeStyle();
        }

        Logger.debug("GuideFragment", "onViewAttachedToWindow");
      }

      @Override
      public void onHolderDetached(BaseViewHolder holder) {
        super.onHolderDetached(holder);
        ColumnCardViewHolder view =
            (ColumnCardViewHolder) (holder instanceof ColumnCardViewHolder ? holder : null);
        if (view != null) {
          view.unsubscribeStyle();
        }

        Logger.debug("GuideFragment", "onViewDetachedFromWindow");
      }
    };
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties the view cache along with the view, so no views from the destroyed layout are kept.
    _$_clearFindViewByIdCache();
  }

  @Override
  protected Fragment createStateFragment() {
    // The state fragment is the text header.
    return new TextHeaderFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Top padding equal to the status bar height keeps content below the status bar.
    ViewUtils.setPaddingTop(StatusBarUtils.getStatusBarHeight(getActivity()), view);
    final View indicatorView =
        LayoutInflater.from(this.getActivity()).inflate(R.layout.indicator_following_author, null);
    // -2 is WRAP_CONTENT for both width and height.
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(-2, -2);

    // 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1), so the indicator is centred
    // above the bottom edge.
    lp.gravity = 81;
    lp.bottomMargin = DensityUtil.dpToPx(12.0F);
    // The fragment's root view must be a FrameLayout with this id; otherwise this throws.
    FrameLayout root = (FrameLayout) this.findView(ViewIds.root);
    if (root == null) {
      throw new NullPointerException();
    }

    // The indicator is attached before indicator_fl is looked up and before updateIndicator runs,
    // since both look that view up.
    root.addView(indicatorView, lp);
    View indicatorFl = this.findView(ViewIds.indicator_fl);
    if (indicatorFl == null) {
      throw new NullPointerException();
    }

    // Starts in the below-minimum colour. updateIndicator then sets the colour to match the
    // current count.
    Drawable background = new RoundRectDrawable(
        ColorRes.authorFollowingCountBg, this.getActivity());
    ViewCompat.setBackground(indicatorFl, background);
    this.updateIndicator();
    indicatorView.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        // Taps below the minimum are ignored. followSelected still re-checks the count from the
        // items' flags.
        if (selectedCount >= minSelected) {
          followSelected();
        }

      }
    });
  }

  static {
    // Assigns Companion and sets the same values as the field initializers above.
    Companion = new Companion();
    minPage = 6;
    minSelected = 3;
    spanSize = 6;
    maxColumns = 18;
    itemType = 1;
  }

  public static final class Companion {

    public final int getSpanSize() {
      return GuideFragment.spanSize;
    }

    public final int getMaxColumns() {
      return GuideFragment.maxColumns;
    }

    public final int getMinPage() {
      return GuideFragment.minPage;
    }

    public final int getMinSelected() {
      return GuideFragment.minSelected;
    }

    public final int getItemType() {
      return GuideFragment.itemType;
    }

    /**
     * The target and request code set here are the ones that followSelected reports RESULT_OK to.
     */
    public final GuideFragment newInstance(Fragment target, int requestCode) {
      GuideFragment fragment = new GuideFragment();
      fragment.setTargetFragment(target, requestCode);
      return fragment;
    }

    private Companion() {
    }
  }

  /**
   * Header shown as the list's state fragment, using the text header layout. It keeps its own view
   * cache, cleared with its view.
   */
  public static final class TextHeaderFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
      return R.layout.fragment_following_text_header;
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
        cache.clear();
      }

    }

    public TextHeaderFragment() {
    }

    private HashMap viewCache;
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  private HashMap viewCache;
}
