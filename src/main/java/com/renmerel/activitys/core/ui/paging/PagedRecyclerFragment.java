/*
 * A fragment base that shows a paged list in a RecyclerView with pull-to-refresh, a loading
 * overlay and at most one footer item (loading, empty, end or error) at the tail of items.
 * Subclasses supply nextPage(offset) and an adapter over the shared items list. Scrolling to the
 * end calls onLoadMore and the swipe gesture calls onRefresh. Both go through load, which fetches
 * on the io scheduler, rebuilds items on the main thread and dispatches a DiffUtil result.
 * loadState allows one load at a time, and offset holds the next page start, or -1 once paging has
 * ended.
 */
package com.renmerel.activitys.core.ui.paging;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v7.util.DiffUtil;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ui.widget.LoadingContainer;
import com.renmerel.android.common.model.PagedList;
import com.renmerel.android.common.widget.RenmerelSwipeRefreshLayout;
import com.renmerel.android.common.widget.rv.FooterType;
import com.renmerel.android.common.widget.rv.LoadMoreScrollListener;
import com.renmerel.android.common.widget.rv.ValueDiffCallback;
import com.renmerel.android.common.widget.rv.BaseListAdapter;

import app.ui.base.LazyFragment;
import app.util.ColorUtils;
import app.util.CollectionUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PagedRecyclerFragment<T> extends LazyFragment implements LoadMoreScrollListener.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

  /**
   * 空闲状态，可以加载或刷新
   */
  private static final int LOAD_STATE_INITIAL = 0x2;

  /**
   * 分页加载状态
   */
  private static final int LOAD_STATE_MORE = 0x3;

  /**
   * 下拉刷新状态
   */
  private static final int LOAD_STATE_REFRESH = 0x4;

  /**
   * 页面布局执行了 destroyView 的状态
   */
  private static final int LOAD_STATE_DESTROY_VIEW = 0x5;
  /**
   * 页面执行了 destroy
   */
  private static final int LOAD_STATE_DESTROY = 0x6;

  /**
   * 支持下拉刷新
   */
  public static final int ENABLE_REFRESH = 0x1;

  /**
   * 没有数据时显示空状态
   */
  public static final int ENABLE_STAT = 0x4;

  /**
   * 刷新的时候，在顶部加载进度条
   */
  public static final int ENABLE_REFRESH_LOADING = 0x8;

  /**
   * 数据较多且没有更多时，在末尾显示结束提示
   */
  public static final int ENABLE_MORE_NO_DATA_VIEW = 0x2;

  /**
   * The same instance is handed to the adapter and to LoadMoreScrollListener, so it is changed in
   * place; its order is leading header items, then data items, then at most one footer whose view
   * type is negative.
   */
  protected List<Object> items;                           // 全部 recycler item
  private RecyclerView.Adapter adapter;             // recycler adapter

  private int loadState = LOAD_STATE_INITIAL;             // 当前页面加载的状态
  /**
   * Kept so refresh can dispose it before starting a new request, which stops a stale page from
   * being appended to the list.
   */
  private io.reactivex.disposables.Disposable request;    // the running load or refresh
  /**
   * Advanced by each page's size in onNextPage and reset to the first page's size on refresh; e.g.
   * 20 plus a full page of 20 gives 40.
   */
  private int offset;                                     // 当前的总偏移量，-1 表示没有更多数据

  protected RenmerelSwipeRefreshLayout refreshLayout;  // 下拉刷新控件
  private Handler handler;
  private String errorMessage;
  private RecyclerView recyclerView;

  /**
   * 页面功能标志位
   */
  private int flags = 0;
  private LoadingContainer loadingView;

  /**
   * 获取从 offset 开始的一页数据
   */
  protected abstract Single<PagedList<T>> nextPage(int offset);

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    offset = 0;
    handler = new Handler();
  }

  @Override public void onFirstVisible() {
    super.onFirstVisible();
    if (loadingView != null) {
      loadingView.startLoading();
    }
    // With the default refreshDelayMs of 900, the initial state, and with it the first refresh, is
    // applied 900 ms after the page first becomes visible; a value of 0 or less applies it at
    // once.
    if (refreshDelayMs > 0) {
      submit(Completable.timer(refreshDelayMs, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(() -> applyInitialState()));
    } else {
      applyInitialState();
    }
  }

  /**
   * 页面可见时启动加载动画
   */
  @Override public void onVisible() {
    super.onVisible();
    if (loadingView != null) {
      loadingView.startLoading();
    }
  }

  @Override public void onInvisible() {
    super.onInvisible();
    if (loadingView != null) {
      loadingView.stopLoading();
    }
  }

  /**
   * 覆盖这个方法，为列表添加 ItemDecoration
   *
   * @return 需要添加的 ItemDecoration，默认为 null
   */
  protected RecyclerView.ItemDecoration[] isParentHidden() {
    return null;
  }

  /**
   * 判断是否有这个标志位
   */
  protected boolean hasFlag(int flagRes) {
    // Any overlapping bit counts; e.g. with flags = -1 every bit is set, so hasFlag(ENABLE_STAT)
    // gives 4 & -1 = 4, which is > 0.
    return (flagRes & flags) > 0;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    loadState = LOAD_STATE_INITIAL;
    // -1 has every bit set, so all four ENABLE_ flags are on: swipe refresh, empty view, end view
    // and the refresh on first visibility.
    flags = -1; // 初始页面的加载 flags

    items = new ArrayList<>();

    View rootView = inflater.inflate(R.layout.fragment_lazy_rv, null);
    recyclerView = rootView.findViewById(ViewIds.rv);

    recyclerView.setLayoutManager(isVisibleNow());

    // The adapter receives the same items instance that load and the footer code change, so
    // adapter positions match list indices.
    adapter = onCreateAdapter(items, recyclerView);

    if (adapter instanceof BaseListAdapter) {
      BaseListAdapter baseListAdapter = ((BaseListAdapter) adapter);
      // loadNextPage is installed as the retry action only when the subclass adapter has none, so
      // a retry from the adapter loads the page at the current offset.
      if (baseListAdapter.getRetryListener() == null) {
        baseListAdapter.setRetryListener(this::loadNextPage);
      }
    }

    recyclerView.setAdapter(adapter);
    // The listener watches the same items list and calls onLoadMore on this fragment.
    recyclerView.addOnScrollListener(new LoadMoreScrollListener(items, this));

    // 设置列表的 ItemDecoration
    RecyclerView.ItemDecoration[] decorations = isParentHidden();
    if (decorations != null && decorations.length > 0) {
      for (RecyclerView.ItemDecoration decoration : decorations) {
        recyclerView.addItemDecoration(decoration);
      }
    }

    refreshLayout = rootView.findViewById(ViewIds.refresh);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeColors(
        ColorUtils.parseColors(""));

    // The overlay covers the whole root above the list and stays there until the first load
    // finishes, when load fades it out and removes it.
    loadingView = new LoadingContainer(getContext());
    FrameLayout rootFrameLayout = rootView.findViewById(ViewIds.root);
    rootFrameLayout.addView(loadingView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return rootView;
  }

  protected abstract RecyclerView.Adapter onCreateAdapter(List<Object> items,
      RecyclerView recyclerView);

  /**
   * 列表使用的 LayoutManager
   */
  protected RecyclerView.LayoutManager isVisibleNow() {
    return new LinearLayoutManager(getActivity());
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    adapter = null;
    refreshLayout = null;

    if (recyclerView != null) {
      recyclerView.setAdapter(null);
      recyclerView = null;
    }
    // Leaving the INITIAL, MORE and REFRESH states makes refresh do nothing until onCreateView
    // resets the state.
    loadState = LOAD_STATE_DESTROY_VIEW;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (items != null) {
      items.clear();
      items = null;
    }
    loadState = LOAD_STATE_DESTROY;
    offset = 0;
    handler = null;
  }

  /**
   * 判断列表末尾是否有尾部 item
   *
   * @return true 当前 List 列表中有尾部 item
   */
  private boolean isFooterExist() {
    boolean flag = false;
    if (items != null && items.size() > 0) {
      // Footers are recognised by a negative view type; header and data items use non-negative
      // types.
      flag = adapter != null && adapter.getItemViewType(items.size() - 1) < 0;
    }
    return flag;
  }

  /**
   * 根据 offset 判定是否有更多元素
   *
   * @return true 表示有更多元素
   */
  protected boolean moreElement() {
    // offset becomes -1 once an empty or short page arrives, so no further page is requested.
    return offset >= 0;
  }

  /**
   * 开启下拉刷新，并按需进行首次刷新
   */
  private void applyInitialState() {
    // Swipe refresh is enabled only with ENABLE_REFRESH; with ENABLE_REFRESH_LOADING the first
    // page comes from a refresh rather than from a scroll.
    if (hasFlag(ENABLE_REFRESH)) {
      refreshLayout.setEnabled(true);
    }

    if (hasFlag(ENABLE_REFRESH_LOADING)) {
      refresh(false);
    }
  }

  @Override public void onLoadMore(List<Object> items) {
    // Ignored while a load or refresh runs or after the view or fragment is destroyed; swipe
    // refresh is disabled during the page load so the two cannot overlap.
    if (loadState == LOAD_STATE_INITIAL) {
      if (moreElement()) {
        // Goes ahead only when the adapter has a registered observer, which RecyclerView adds when
        // the adapter is attached.
        if (adapter.hasObservers()) {
          loadState = LOAD_STATE_MORE;

          refreshLayout.setEnabled(false);

          load(onNextPage());
        }
      }
    }
  }

  private boolean hasNormalData() {
    boolean hasNormal = false;
    // Scans from the tail, skips negative footer types and the type Integer.MAX_VALUE - 1000, and
    // stops at the first other item; an empty list gives false.
    for (int it = items.size() - 1; it >= 0; it--) {
      int type = adapter.getItemViewType(it);
      if (type >= 0 && type != Integer.MAX_VALUE - 1000) {
        hasNormal = true;
        break;
      }
    }
    return hasNormal;
  }

  @Override public void onRefresh() {
    refresh(false);
  }

  protected void refresh(boolean reClear) {
    if (!isAdded()) {
      return;
    }

    // 页面未销毁时才刷新
    if (loadState == LOAD_STATE_INITIAL
        || loadState == LOAD_STATE_MORE
        || loadState == LOAD_STATE_REFRESH) {
      // A running load or refresh is cancelled, so its result does not mix with this one.
      if (request != null) {
        // Disposing runs the previous chain's doFinally, which resets loadState to INITIAL;
        // REFRESH is set after this so that reset does not overwrite it.
        request.dispose();
      }

      if (reClear) {
        // Keeps the leading header items and drops everything after them; e.g. 3 headers in 20
        // items removes 17 items from index 3.
        int index = countNormalItems();
        int count = items.size() - index;
        CollectionUtils.truncate(index, items);

        adapter.notifyItemRangeRemoved(index, count);
      }

      loadState = LOAD_STATE_REFRESH;
      // The spinner is shown even when refresh is called from code rather than from a swipe;
      // doFinally hides it only if loadState is still REFRESH.
      refreshLayout.setRefreshing(true);

      load(onRefreshPage());
    }
  }

  /**
   * 列表头部固定 item 的数量
   */
  private int countNormalItems() {
    int total = 0;
    if (items != null && items.size() > 0) {
      // Counts leading items whose view type is at least Integer.MAX_VALUE - 1000 and stops at the
      // first lower one, so only a contiguous prefix counts.
      while (total < items.size() && adapter.getItemViewType(total) >= Integer.MAX_VALUE - 1000) {
        total = total + 1;
      }
    }
    return total;
  }

  /**
   * 加载数据并更新列表
   */
  private void load(Single<List<T>> observable) {
    if (observable != null) {
      // Fetching runs on io, but map runs on the main thread because observeOn comes before it, so
      // items is changed and diffed against its snapshot on the main thread.
      submit(request = observable.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .map(newData -> {

            // 保存旧数据，用于计算差异
            ArrayList<Object> old = new ArrayList<>(items);
            // 下拉刷新时清空旧数据
            if (loadState == LOAD_STATE_REFRESH) {
              // On refresh the headers stay and all data and the footer are dropped before the new
              // page is appended; the snapshot in old still holds them for the diff.
              CollectionUtils.truncate(countNormalItems(), PagedRecyclerFragment.this.items);
            }

            // remove footer
            removeFooterIfExist();

            // append new data to items
            PagedRecyclerFragment.this.items.addAll(newData);

            // do add footer
            if (!hasNormalData()) {
              // Reached when no data item remains; the EMPTY footer is added only with
              // ENABLE_STAT.
              if (hasFlag(ENABLE_STAT)) {
                PagedRecyclerFragment.this.items.add(FooterType.EMPTY);
              }
            } else if (moreElement()) {
              // A LOADING footer marks that offset still allows more pages.
              PagedRecyclerFragment.this.items.add(FooterType.LOADING);
            } else if (hasFlag(ENABLE_MORE_NO_DATA_VIEW)) {
              // The END footer needs at least 25 items, headers and data included, so a short list
              // ends without it.
              if (PagedRecyclerFragment.this.items.size() >= 25) {
                PagedRecyclerFragment.this.items.add(FooterType.END);
              }
            }

            // Compares the snapshot taken before any change with the rebuilt list, with move
            // detection off.
            return DiffUtil.calculateDiff(new ValueDiffCallback(old, PagedRecyclerFragment.this.items), false);
          })
          .doFinally(() -> {
            // doFinally runs after the success or error handler and also on dispose, so loadState
            // is still MORE or REFRESH inside those handlers and goes back to INITIAL only here.
            if (loadState == LOAD_STATE_REFRESH) {
              if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
              }
            }
            loadState = LOAD_STATE_INITIAL;
            refreshLayout.setEnabled(hasFlag(ENABLE_REFRESH));
            if (loadingView != null) {
              loadingView.animate()
                  .alpha(0)
                  .setDuration(300)
                  .withEndAction(
                      new Runnable() {
                        @Override public void run() {
                          // loadingView is set to null after removal, so later loads skip the fade
                          // and onVisible and onInvisible no longer touch it.
                          ViewUtils.removeFromParent(loadingView);
                          loadingView = null;
                        }
                      })
                  .start();
            }
          })
          .subscribe(result -> result.dispatchUpdatesTo(adapter), throwable -> {
            // A failed page load swaps the tail footer for ERROR in place, or appends ERROR when
            // there was no footer, so one footer remains.
            if (loadState == LOAD_STATE_MORE) {
              boolean hasFoot = removeFooterIfExist();
              items.add(FooterType.ERROR);
              if (hasFoot) {
                adapter.notifyItemChanged(items.size() - 1);
              } else {
                adapter.notifyItemInserted(items.size() - 1);
              }
            }

            // A failed refresh shows the ERROR footer only when the list has no data items; when
            // data exists, the old items stay and only the toast appears.
            if (loadState == LOAD_STATE_REFRESH && !hasNormalData()) {
              boolean hasFoot = removeFooterIfExist();
              items.add(FooterType.ERROR);
              if (hasFoot) {
                adapter.notifyItemChanged(items.size() - 1);
              } else {
                adapter.notifyItemInserted(items.size() - 1);
              }
            }

            ToastUtils.showToast(getErrorMessage(), getContext());
          }));
    }
  }

  private boolean removeFooterIfExist() {
    if (isFooterExist()) {
      items.remove(items.size() - 1);
      return true;
    }
    return false;
  }

  private String getErrorMessage() {
    // Resolved once while attached and then cached; if the fragment is detached before the first
    // error, it returns null.
    if (errorMessage == null && isAdded()) {
      errorMessage = getString(StringRes.comm_network_error);
    }
    return errorMessage;
  }

  private Single<List<T>> onNextPage() {
    return nextPage(offset).map(pagedList -> {
      List<T> objects = pagedList.getObjects();
      if (objects == null) {
        objects = new ArrayList<>(0);
      }
      offset += objects.size();

      // A page is the last one when it is empty or shorter than its meta limit; e.g. limit 20 with
      // 7 objects sets offset to -1, while 20 objects keep it advanced. Without meta, only an
      // empty page ends paging.
      if (objects.size() == 0 || pagedList.getMeta() != null
          && (pagedList.getMeta().getLimit() > objects.size())) {
        offset = -1;
      }
      return objects;
    });
  }

  private Single<List<T>> onRefreshPage() {
    return nextPage(0).map(pagedList -> {
      List<T> objects = pagedList.getObjects();
      if (objects == null) {
        objects = new ArrayList<>(0);
      }
      // Unlike onNextPage, offset restarts from the first page's size, e.g. 20, instead of adding
      // to the old value.
      offset = objects.size();

      if (objects.size() == 0 || pagedList.getMeta() != null
          && (pagedList.getMeta().getLimit() > objects.size())) {
        offset = -1;
      }
      return objects;
    });
  }

  /**
   * 加载下一页，并在列表末尾显示加载中
   */
  public void loadNextPage() {
    // Does nothing unless idle; swipe refresh is disabled until doFinally turns it back on.
    if (loadState == LOAD_STATE_INITIAL) {
      loadState = LOAD_STATE_MORE;
      refreshLayout.setEnabled(false);

      // 插入加载提示
      if (isFooterExist()) {
        // An existing footer, such as ERROR, is swapped for LOADING in place, so the adapter sees
        // a change rather than an insert.
        items.remove(items.size() - 1);
        items.add(FooterType.LOADING);
        adapter.notifyItemChanged(items.size() - 1);
      } else {
        items.add(FooterType.LOADING);
        adapter.notifyItemInserted(items.size() - 1);
      }

      load(onNextPage());
    }
  }

  public void scrollTopAndRefresh() {
    if (!isAdded()) {
      return;
    }

    RecyclerView rv = recyclerView;
    // Acts only when the list has at least one laid-out child, whose layout position stands for
    // the current top.
    if (rv.getChildCount() > 0) {
      RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(0));
      if (holder != null) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
          @Override protected void onStop() {
            // The refresh starts 500 ms after the smooth scroll stops and is posted through the
            // fragment's handler.
            handler.postDelayed(() -> refresh(false), 500);
          }
        };

        smoothScroller.setTargetPosition(0);
        // 离顶部较远时先跳到第 10 项，再平滑滚动到顶部
        if (holder.getLayoutPosition() <= 10) {
          rv.getLayoutManager().startSmoothScroll(smoothScroller);
        } else {
          // E.g. from position 40 the list jumps to 10, and 50 ms later it smooth-scrolls the last
          // 10 items back to 0.
          rv.scrollToPosition(10);
          handler.postDelayed(() -> rv.getLayoutManager().startSmoothScroll(smoothScroller), 50);
        }
      }
    }
  }

  /**
   * Delay in milliseconds that onFirstVisible waits before applying the initial state.
   */
  private long refreshDelayMs = 900;
}
