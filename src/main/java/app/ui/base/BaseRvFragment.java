/*
 * Runs a paged, pull-to-refresh list whose content comes from two Singles that subclasses supply:
 * one for the first page or a refresh, one for the next page. Items and placeholder marker objects
 * (load, end, empty, error, page-load) share one list, mData. The adapter and the scroll listener
 * read that list directly. Rows are classified by adapter view type: types at or above HEADER are
 * headers, types from 0 up to HEADER are content, and a negative type on the last row is a footer.
 * refresh, onLoadMore and onClickRetry only act when mStatua is idle; they set it and call load,
 * whose doFinally returns it to idle, so at most one request runs.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import android.support.v7.util.DiffUtil;

import com.renmerel.android.common.ui.widget.KtRecyclerView;
import com.renmerel.android.common.widget.RenmerelSwipeRefreshLayout;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.FlexibleLinearLayoutManager;
import com.renmerel.android.common.widget.rv.IdentityDiffCallback;
import com.renmerel.android.common.widget.rv.LoadMoreScrollListener;
import com.renmerel.android.common.widget.rv.OnRetryClickListener;
import com.renmerel.android.common.widget.rv.ValueDiffCallback;
import com.renmerel.android.common.widget.rv.ViewType;

import app.R;
import com.renmerel.activitys.core.ViewIds;
import app.common.android.kit.ui.base.fragment.CommonFragment;

import app.util.CollectionUtils;
import app.util.ColorUtils;
import app.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 带有下拉刷新、上提加载功能的 列表
 */
public abstract class BaseRvFragment<T>
        extends CommonFragment
        implements LoadMoreScrollListener.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRetryClickListener {

    /**
     * Bit set of FLAG_* values; read through hasFlag and changed by addFlags, removeFlags or
     * setMFlag.
     */
    private int mFlag;
    /**
     * Value given to ToastUtils.showFormattedToast after every failed load; it stays 0 unless
     * setMErrorToast changes it.
     */
    private int mErrorToast;

    private RecyclerView mRv;

    /**
     * The same instance goes to the adapter and to LoadMoreScrollListener, so each change here
     * must be followed by an adapter notify or by a dispatched DiffResult.
     */
    private List<Object> mData;
    private RecyclerView.Adapter<?> mAdapter;
    /**
     * Created in onCreate and bound to that thread's looper; used only for the delayed steps of
     * scrollTopAndRefresh, and nulled in onDestroy.
     */
    private Handler mHandler;

    private RenmerelSwipeRefreshLayout mRefreshLayout;
    /**
     * Disposable of the most recent load; refresh disposes it while a request is running.
     */
    private io.reactivex.disposables.Disposable mRequest;

    private static final String TAG = "BaseRvFragment";

    /**
     * mStatua moves from idle to loading or refresh and back to idle; it holds the destroy-view
     * value from onDestroyView until the next onCreateView.
     */
    private static final int STATUS_UNINITIALIZED = 0;
    private static final int STATUS_IDLE = 2;
    private static final int STATUS_LOADING = 3;
    private static final int STATUS_REFRESH = 4;
    private static final int STATUS_DESTROY_VIEW = 5;

    // 开启后使用 IdentityDiffCallback 计算差异
    private static final int FLAG_REFERENCE_DIFF_CALLBACK = 1;
    /**
     * Each flag is a distinct bit so flags combine with |; for example, the defaults set in
     * onCreate are 2|4|8|16 = 30.
     */
    private static final int FLAG_DECORATION_EMPTY = 2;
    private static final int FLAG_DECORATION_END = 4;
    private static final int FLAG_REFRESHABLE = 8;
    private static final int FLAG_AUTO_LOADING = 16;

    // 加载时会自动过滤列表中已经存在的数据
    private static final int FLAG_ELEMENT_UNIQUE = 32;

    // 显示默认标题栏（列表页自己加标题栏时移除）
    protected static final int FLAG_TOOLBAR = 64;
    // 内容延伸到状态栏下
    protected static final int FLAG_FULL_SCREEN = 128;

    /**
     * Starts idle so the first refresh after onCreateView is accepted.
     */
    private int mStatua = STATUS_IDLE;

    /**
     * 是否还有更多的数据
     */
    protected abstract boolean moreElement();

    /**
     * 下拉刷新/初始化
     *
     * @return 返回的是列表结果，不需要带上位置占位符
     */
    protected abstract Single<List<T>> onRefreshPage();

    /**
     * 上提加载
     */
    protected abstract Single<List<T>> onNextPage();

    /**
     * 创建适配器
     *
     * @param data 数据
     * @param recyclerView  {@link RecyclerView}
     * @return 适配器
     */
    @NonNull
    protected abstract RecyclerView.Adapter<?> onCreateAdapter(@NonNull List<Object> data, RecyclerView recyclerView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and kept across view recreation, so the rows survive
        // while the view is destroyed and rebuilt; 75 is only the starting capacity.
        mData = new ArrayList<>(75);
        // Empty and end markers, the refresh gesture and auto-loading are on by default;
        // subclasses can removeFlags after super.onCreate.
        addFlags(FLAG_DECORATION_EMPTY | FLAG_DECORATION_END | FLAG_REFRESHABLE | FLAG_AUTO_LOADING);
        mHandler = new Handler();
    }

    /**
     * 获取本地缓存
     * 返回 null 时不显示缓存
     */
    @Nullable
    protected Single<List<T>> onGetCache() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果缓存数据存在 显示缓存数据，并根据是否打开了自动刷新，确定是否开始加载
        Single<List<T>> cache = onGetCache();
        // blockingGet waits on the calling thread for the cache; mAdapter is already set because
        // onCreateView runs before onActivityCreated.
        List<T> cacheValues = cache != null ? cache.blockingGet() : null;
        if (cacheValues != null && !cacheValues.isEmpty()) {
            mData.addAll(cacheValues);
            mAdapter.notifyDataSetChanged();
        }
        // With auto-loading on, a refresh starts even when cached rows are shown; its result
        // replaces the rows after the last header.
        if (hasFlag(FLAG_AUTO_LOADING)) {
            refresh(false);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.base_fragment_rv_kt, null, false);
        // FLAG_FULL_SCREEN turns fitsSystemWindows off so content extends under the status bar;
        // the flag must be set before this view is built.
        contentView.setFitsSystemWindows(!hasFlag(FLAG_FULL_SCREEN));
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(ViewIds.rv);
        // The adapter is built on mData itself, not on a copy.
        RecyclerView.Adapter<?> adapter = onCreateAdapter(mData, recyclerView);
        // This fragment becomes the retry listener only when the adapter has none, so a listener
        // the subclass set is kept.
        if (adapter instanceof BaseListAdapter && ((BaseListAdapter) adapter).getRetryListener() == null) {
            ((BaseListAdapter) adapter).setRetryListener(this);
        }
        recyclerView.setAdapter(adapter);

        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The listener is given mData and calls onLoadMore when the list scrolls near its end.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(mData, this));
        mAdapter = adapter;
        mRv = recyclerView;
        RenmerelSwipeRefreshLayout refreshLayout = (RenmerelSwipeRefreshLayout) contentView.findViewById(ViewIds.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.parseColor("#FFF13B03"));
        // load disables the gesture during next-page loads and restores it from this flag when it
        // finishes.
        refreshLayout.setEnabled(hasFlag(FLAG_REFRESHABLE));
        mRefreshLayout = refreshLayout;
        // Leaves the destroy-view state so that refresh, retry and load-more are accepted again on
        // the new view.
        if (mStatua == STATUS_DESTROY_VIEW) {
            mStatua = STATUS_IDLE;
        }
        return contentView;
    }

    /**
     * 向内容区的 LinearLayout 中添加 View
     */
    public final void addContentLinearLayout(View child, int index, LinearLayout.LayoutParams lp) {
        // The lookup yields null when no view exists, and the add is skipped.
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(ViewIds.content);
        if (layout != null) {
            layout.addView(child, index, lp);
        }
    }

    /**
     * 向内容区的 LinearLayout 中添加 View
     */
    public final void addContentLinearLayout(View child, LinearLayout.LayoutParams lp) {
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(ViewIds.content);
        if (layout != null) {
            layout.addView(child, lp);
        }
    }

    /**
     * 向根布局 FrameLayout 中添加 View
     */
    public final void addRootFrameLayout(View child, int index, FrameLayout.LayoutParams lp) {
        FrameLayout layout = (FrameLayout) _$_findCachedViewById(ViewIds.root);
        if (layout != null) {
            layout.addView(child, index, lp);
        }
    }

    /**
     * 刷新数据源之后执行
     */
    protected void onDataSetChanged() {

    }

    /**
     * 刷新数据
     *
     * @param single true 时先移除 Header 之后的数据并显示整页加载占位
     */
    public final void refresh(boolean single) {
        // Ignored when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        // A running next-page or refresh request is cancelled first; its doFinally puts the status
        // back to idle, so only this refresh's result arrives. Refresh is not run before the view
        // exists or after it is destroyed.
        if (mRequest != null && (mStatua == STATUS_LOADING || mStatua == STATUS_REFRESH)) {
            mRequest.dispose();
        }
        // Any state other than idle skips the refresh, including the destroy-view state.
        if (mStatua == STATUS_IDLE) {
            if (single) {
                int removeCount = 0;
                for (int i : CollectionsKt.getIndices((Collection<?>) mData)) {
                    int viewType = mAdapter.getItemViewType(i);
                    // Item types at or above HEADER are headers; this loop counts them on the
                    // assumption that headers sit at the start of the list, so removeCount is the
                    // index of the first non-header item.
                    if (viewType < ViewType.HEADER) {
                        continue;
                    }
                    removeCount++;
                }
                // Example: 2 header rows followed by 5 other rows gives removeCount 2 and
                // removeSize 5, and rows 2 to 6 are reported removed.
                int removeSize = mData.size() - removeCount;
                if (removeSize > 0) {
                    CollectionUtils.truncate(removeCount, mData);
                    mAdapter.notifyItemRangeRemoved(removeCount, removeSize);
                }
                // The whole-page loading row stays until load clears every row after the last
                // header.
                mData.add(ViewType.OBJ_PAGE_LOAD_NATIVE);
                mAdapter.notifyItemInserted(CollectionsKt.getLastIndex(mData));
            }
            // Set before load so that its map step sees the refresh state and clears the old rows.
            mStatua = STATUS_REFRESH;
            mRefreshLayout.setRefreshing(true);
            load(onRefreshPage());
        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

    /**
     * True as soon as one row has a type in [0, HEADER); headers and negative-type marker rows
     * don't count.
     */
    private boolean hasNormalData() {
        for (int index : CollectionsKt.getIndices((Collection<?>) mData)) {
            int viewType = mAdapter.getItemViewType(index);
            if (viewType >= 0 && ViewType.HEADER > viewType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已经插入了 footer
     */
    private boolean isFooterExist() {
        // A footer is a last row whose view type is negative, such as a load, end, empty or error
        // marker.
        return !mData.isEmpty() && mAdapter.getItemViewType(CollectionsKt.getLastIndex(mData)) < 0;
    }

    /**
     * 是否已经插入了 header
     */
    private boolean isHeaderExist() {
        return !mData.isEmpty() && mAdapter.getItemViewType(0) >= ViewType.HEADER;
    }

    @Override
    public void onClickRetry() {
        // Taps are ignored while a request is running or before the view exists.
        if (mStatua != STATUS_IDLE) {
            return;
        }
        mStatua = STATUS_LOADING;
        mRefreshLayout.setEnabled(false);
        // A trailing footer such as the error row is swapped for the load row in the same
        // position, which needs notifyItemChanged; without a footer the load row is appended.
        if (isFooterExist()) {
            mData.remove(mData.size() - 1);
            mData.add(ViewType.OBJ_LOAD);
            mAdapter.notifyItemChanged(mData.size() - 1);
        } else {
            mData.add(ViewType.OBJ_LOAD);
            mAdapter.notifyItemInserted(mData.size() - 1);
        }
        load(onNextPage());
    }

    @Override
    public void onLoadMore(@NonNull List<Object> data) {
        // hasObservers is false once onDestroyView has detached the adapter with setAdapter(null),
        // so no page is requested without a view.
        if (mStatua != STATUS_IDLE || !moreElement() || !mAdapter.hasObservers()) {
            return;
        }
        mStatua = STATUS_LOADING;
        mRefreshLayout.setEnabled(false);
        load(onNextPage());
    }

    private void load(Single<List<T>> single) {
        // The request runs on the io scheduler; observeOn comes before map, so every change to
        // mData and the diff calculation happen on the main thread.
        io.reactivex.disposables.Disposable disposable = single.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<List<T>, DiffUtil.DiffResult>() {
                    @Override
                    public DiffUtil.DiffResult apply(List<T> list) {
                        // Snapshot taken before any change; the diff compares it with the edited
                        // mData.
                        List<Object> oldData = new ArrayList<>(mData);
                        // Incoming elements equal to any row already in mData are dropped from the
                        // received page.
                        if (hasFlag(FLAG_ELEMENT_UNIQUE)) {
                            CollectionsKt.removeAll(kotlin.jvm.internal.TypeIntrinsics.asMutableList(list), new kotlin.jvm.functions.Function1<Object, Boolean>() {
                                @Override
                                public Boolean invoke(Object o) {
                                    return mData.contains(o);
                                }
                            });
                        }
                        //正在刷新, 移除最后一个 Header 之后的数据
                        if (mStatua == STATUS_REFRESH) {
                            // Scans the whole list and keeps the index of the last header row,
                            // wherever it sits.
                            int lastHeaderIndex = -1;
                            int position = 0;
                            for (kotlin.collections.IndexedValue<Object> it : CollectionsKt.withIndex(mData)) {
                                if (mAdapter.getItemViewType(it.getIndex()) >= ViewType.HEADER) {
                                    lastHeaderIndex = position;
                                }
                                position++;
                            }
                            // Example: headers at 0 and 1 and the page-load row at 2 give
                            // removeFrom 2, so only the rows from index 2 onward are cut.
                            int removeFrom = lastHeaderIndex + 1;
                            // When there is no header, lastHeaderIndex stays -1 and removeFrom is
                            // 0, so all old rows are removed before the refreshed page is added.
                            if (removeFrom < mData.size()) {
                                CollectionUtils.truncate(removeFrom, mData);
                            }
                        }
                        //移除底部 footer
                        removeFooterIfExist();
                        mData.addAll(list);
                        //处理加载新的一页数据后，列表底部的显示
                        if (!hasNormalData()) {
                            if (hasFlag(FLAG_DECORATION_EMPTY)) {
                                mData.add(ViewType.OBJ_EMPTY);
                            }
                        } else {
                            if (moreElement()) {
                                mData.add(ViewType.OBJ_LOAD);
                            } else if (hasFlag(FLAG_DECORATION_END) && mData.size() >= 25) {
                                mData.add(ViewType.OBJ_END);
                            }
                        }
                        // Move detection is off; the flag chooses between the identity and the
                        // value comparison of rows.
                        return DiffUtil.calculateDiff(hasFlag(FLAG_REFERENCE_DIFF_CALLBACK)
                                ? new IdentityDiffCallback(oldData, mData)
                                : new ValueDiffCallback(oldData, mData), false);
                    }
                })
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        if (mStatua == STATUS_REFRESH) {
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                        mStatua = STATUS_IDLE;
                        // mRefreshLayout is null once the view has been destroyed.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setEnabled(hasFlag(FLAG_REFRESHABLE));
                        }
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<DiffUtil.DiffResult>() {
                    @Override
                    public void accept(DiffUtil.DiffResult diffResult) {
                        // mAdapter is null after onDestroy; onDataSetChanged is still called.
                        if (mAdapter != null) {
                            diffResult.dispatchUpdatesTo(mAdapter);
                        }
                        onDataSetChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed next page ends with an error row as the footer; tapping it
                        // reaches onClickRetry, which swaps it back to a load row.
                        if (mStatua == STATUS_LOADING) {
                            boolean hasRemoved = removeFooterIfExist();
                            mData.add(ViewType.OBJ_ERROR);
                            if (hasRemoved) {
                                mAdapter.notifyItemChanged(mData.size() - 1);
                            } else {
                                mAdapter.notifyItemInserted(mData.size() - 1);
                            }
                        }
                        // A failed refresh adds an error row only when no content row remains;
                        // existing content is left as it is.
                        if (mStatua == STATUS_REFRESH && !hasNormalData()) {
                            boolean hasRemoved = removeFooterIfExist();
                            mData.add(ViewType.OBJ_ERROR);
                            if (hasRemoved) {
                                mAdapter.notifyItemChanged(mData.size() - 1);
                            } else {
                                mAdapter.notifyItemInserted(mData.size() - 1);
                            }
                        }
                        ToastUtils.showFormattedToast(mErrorToast, getActivity(), new Object[0]);
                    }
                });
        // Kept so that a later refresh can dispose this request.
        mRequest = disposable;
        submit(disposable);
    }

    /**
     * 移除列表末尾的 footer
     *
     * @return 是否移除了 footer
     */
    private boolean removeFooterIfExist() {
        if (isFooterExist()) {
            // Changes only the list; callers notify, either through the diff or through the item
            // notify in the error consumer.
            mData.remove(CollectionsKt.getLastIndex(mData));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter makes hasObservers false, which blocks onLoadMore; mData and
        // mAdapter are kept for the next view.
        mRefreshLayout = null;
        if (mRv != null) {
            mRv.setAdapter(null);
        }
        mRv = null;
        // Blocks refresh, retry and load-more until onCreateView resets the state.
        mStatua = STATUS_DESTROY_VIEW;
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With mHandler null, a pending scrollTopAndRefresh scroller no longer posts its refresh.
        mHandler = null;
        mAdapter = null;
        if (mData != null) {
            mData.clear();
        }
        mData = null;
    }

    /**
     * 把新数据插入到列表 Header 之后
     *
     * @param data 数据
     */
    protected final void insertDataHead(@NonNull Object data) {
        // The empty marker is removed first, so a list that had none of its own items no longer
        // shows the empty row next to the new one.
        removeEmptyPlaceHolder();
        int insert = 0;
        // Counts header rows, which are taken to lead the list; with one header the item goes in
        // at index 1.
        for (int i : CollectionsKt.getIndices((Collection<?>) mData)) {
            int viewType = mAdapter.getItemViewType(i);
            if (viewType < ViewType.HEADER) {
                continue;
            }
            insert++;
        }
        mData.add(insert, data);
        mAdapter.notifyItemInserted(insert);
    }


    /**
     * 如果最后一项是空的占位数据则移除
     */
    protected final void removeEmptyPlaceHolder() {
        // lastIndex is -1 on an empty list.
        int lastIndex = CollectionsKt.getLastIndex(mData);
        if (lastIndex < 0) {
            return;
        }
        int viewType = mAdapter.getItemViewType(lastIndex);
        if (viewType == ViewType.EMPTY) {
            mData.remove(lastIndex);
            mAdapter.notifyItemRemoved(lastIndex);
        }
    }

    /**
     * 删除指定元素之后的回调
     */
    protected final void addEmptyAfterDelete() {
        // Once no content row remains, a trailing load or end row is dropped and, if the flag
        // allows it, a single empty row is added.
        if (!hasNormalData()) {
            if (!mData.isEmpty()) {
                int lastIndex = CollectionsKt.getLastIndex(mData);
                int viewType = mAdapter.getItemViewType(lastIndex);
                if (viewType == ViewType.LOAD || viewType == ViewType.END) {
                    mData.remove(lastIndex);
                    mAdapter.notifyItemRemoved(lastIndex);
                }
            }
            if (hasFlag(FLAG_DECORATION_EMPTY) && !mData.contains(ViewType.OBJ_EMPTY)) {
                mData.add(ViewType.OBJ_EMPTY);
                mAdapter.notifyItemInserted(CollectionsKt.getLastIndex(mData));
            }
        }
    }

    /**
     * 移除数据，并刷新Adapter
     *
     * @param data 数据
     */
    protected final void removeData(@NonNull Object data) {
        // indexOf uses equals and finds only the first match.
        Integer index = mData.indexOf(data);
        if (index < 0) {
            return;
        }
        // The cast picks remove(int), so the row is removed by position and not by a second equals
        // lookup.
        mData.remove((int) index);
        mAdapter.notifyItemRemoved(index);
        // Adds the empty row whenever no content row remains after the removal.
        if (!hasNormalData()) {//没有正常的数据，增加一条空数据
            mData.add(ViewType.OBJ_EMPTY);
            mAdapter.notifyItemInserted(CollectionsKt.getLastIndex(mData));
        }
    }

    /**
     * 返回列表顶部并刷新
     */
    protected final void scrollTopAndRefresh() {
        // Jumps when far down and smooth-scrolls the rest. Example: first visible row at 300 jumps
        // to row 10, smooth-scrolls to 0 after 50 ms, and refreshes 500 ms after the scroll stops.
        if (!isAdded()) {
            return;
        }
        KtRecyclerView rv = (KtRecyclerView) _$_findCachedViewById(ViewIds.rv);
        if (rv.getChildCount() <= 0) {
            return;
        }
        final RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(0));
        if (null == holder) {
            return;
        }
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected void onStop() {
                // The handler is null after onDestroy, and then no refresh is posted.
                Handler handler = getMHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            BaseRvFragment.this.refresh(false);
                        }
                    }, 500L);
                }
            }
        };
        smoothScroller.setTargetPosition(0);
        if (holder.getLayoutPosition() > 10) {
            rv.scrollToPosition(10);
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    KtRecyclerView view = (KtRecyclerView) BaseRvFragment.this._$_findCachedViewById(ViewIds.rv);
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.startSmoothScroll(smoothScroller);
                    }
                }
            }, 50);
        } else {
            KtRecyclerView view = (KtRecyclerView) _$_findCachedViewById(ViewIds.rv);
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    protected final boolean hasFlag(int flag) {
        // True only when every bit of the argument is set; hasFlag(2|4) is false if only 2 is set.
        return (mFlag & flag) == flag;
    }

    private void setFlag(int flag, int customFlag) {
        // Clears the bits of flag, then sets those that are also in customFlag; example:
        // removeFlags(8) on 30 gives 22.
        mFlag = ((mFlag) & ~flag) | (flag & customFlag);
    }

    protected final void addFlags(int flag) {
        // MAX_VALUE has all 31 low bits set, so every requested bit is set.
        setFlag(flag, Integer.MAX_VALUE);
    }

    protected final void removeFlags(int flag) {
        setFlag(flag, 0);
    }

    /**
     * 设置列表是否可以滚动
     */
    protected final void enableScroll(boolean enable) {
        KtRecyclerView view = (KtRecyclerView) _$_findCachedViewById(ViewIds.rv);
        Object lm = view != null ? view.getLayoutManager() : null;
        if (lm instanceof FlexibleLinearLayoutManager) {
            ((FlexibleLinearLayoutManager) lm).setScrollEnabled(enable);
        }
    }

    /**
     * The getters return literals that must stay equal to the private constants above.
     */
    public static final Constants Companion = new Constants();

    public static final class Constants {
        private Constants() {
        }

        public final int getStatusIdle() {
            return 2;
        }

        public final int getStatusLoading() {
            return 3;
        }

        public final int getStatusRefresh() {
            return 4;
        }

        public final int getFlagReferenceDiffCallback() {
            return 1;
        }

        public final int getFlagDecorationEmpty() {
            return 2;
        }

        public final int getFlagDecorationEnd() {
            return 4;
        }

        public final int getFlagRefreshable() {
            return 8;
        }

        public final int getFlagElementUnique() {
            return 32;
        }
    }

    protected final RecyclerView.Adapter<?> getMAdapter() {
        return this.mAdapter;
    }

    protected final void setMAdapter(RecyclerView.Adapter<?> mAdapter) {
        this.mAdapter = mAdapter;
    }

    protected final List<Object> getMData() {
        return this.mData;
    }

    /**
     * Replaces only this field; the adapter and the scroll listener keep the list they were given
     * in onCreateView.
     */
    protected final void setMData(List<Object> mData) {
        this.mData = mData;
    }

    protected final int getMErrorToast() {
        return this.mErrorToast;
    }

    protected final void setMErrorToast(int mErrorToast) {
        this.mErrorToast = mErrorToast;
    }

    protected final int getMFlag() {
        return this.mFlag;
    }

    protected final void setMFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    protected final Handler getMHandler() {
        return this.mHandler;
    }

    protected final void setMHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    protected final RenmerelSwipeRefreshLayout getMRefreshLayout() {
        return this.mRefreshLayout;
    }

    protected final void setMRefreshLayout(RenmerelSwipeRefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    protected final RecyclerView getMRv() {
        return this.mRv;
    }

    protected final void setMRv(RecyclerView mRv) {
        this.mRv = mRv;
    }

    protected final int getMStatua() {
        return this.mStatua;
    }

    /**
     * refresh, onLoadMore and onClickRetry test this value, and only the idle state lets them
     * start a request.
     */
    protected final void setMStatua(int mStatua) {
        this.mStatua = mStatua;
    }
}
