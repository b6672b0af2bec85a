/*
 * A list fragment that owns one RecyclerView, its adapter, and a shared items list that mixes data
 * rows with header and footer markers. Paging moves through the states IDLE, LOADING (next page)
 * and REFRESHING (first page), with DESTROY between views. onInit creates the list and the
 * optional state fragment; onViewReady wires the adapter, the scroll listener and swipe refresh,
 * then starts a refresh. Pull-to-refresh, load-more and retry all end in load, which rebuilds
 * items on the main thread, dispatches a DiffUtil result and returns to IDLE. Subclasses supply
 * the adapter, onNextPage, onRefreshPage and moreElement.
 */
package app.ui.base;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.R;
import com.renmerel.activitys.core.ViewIds;
import app.log.Logger;
import app.log.exception.LogException;
import app.util.CollectionUtils;
import app.util.ColorUtils;
import app.util.ToastUtils;

import com.renmerel.android.common.widget.RenmerelSwipeRefreshLayout;
import com.renmerel.android.common.widget.rv.BaseListAdapter;
import com.renmerel.android.common.widget.rv.FooterType;
import com.renmerel.android.common.widget.rv.HeaderWrapperAdapter;
import com.renmerel.android.common.widget.rv.IdentityDiffCallback;
import com.renmerel.android.common.widget.rv.LoadMoreScrollListener;
import com.renmerel.android.common.widget.rv.OnRetryClickListener;
import com.renmerel.android.common.widget.rv.ValueDiffCallback;
import com.renmerel.android.common.widget.rv.ViewType;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewFragment<T> extends BaseFragment
        implements LoadMoreScrollListener.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRetryClickListener {

    /**
     * Use {@link IdentityDiffCallback} to compute diff.
     * By default, {@link ValueDiffCallback} will be used.
     */
    public static final int FLAG_IDENTITY_DIFF = 1;

    /**
     * Shared by reference with the adapter and the load-more scroll listener; it holds an optional
     * HEADER marker first, then data rows, then at most one footer marker. Each change must be
     * followed by an adapter notification or a dispatched diff.
     */
    protected List<Object> items;
    /**
     * RecyclerView adapter.
     */
    private RecyclerView.Adapter adapter;
    protected RenmerelSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Optional fragment shown as the list header.
     */
    protected Fragment stateFragment;

    /**
     * Bit flags.
     */
    private int flags;
    /**
     * Used only to post delayed scrolling and refresh work from scrollTopAndRefresh; cleared in
     * onDestroy.
     */
    private Handler handler = new Handler();
    private int state = IDLE;
    /**
     * The latest request, kept so that refresh can dispose it before starting another; it is also
     * submitted to the base container, so onDestroyView cancels it.
     */
    private io.reactivex.disposables.Disposable request;

    private boolean refreshEnabled = true;
    private boolean endMarkerEnabled = true;
    private boolean emptyMarkerEnabled = true;
    private boolean autoRefresh = true;

    @NonNull
    protected abstract RecyclerView.Adapter onCreateAdapter(
            List<Object> items, RecyclerView recyclerView);

    /**
     * If there is no normal data, add the empty footer (when enabled).
     * If there is normal data and more elements exist, add the loading footer.
     * Otherwise add the end marker footer (when enabled and there are at least 25 items).
     */
    private void load(Single<List<T>> source) {
        if (source != null) {
            submit(request = source.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((Function<List<T>, DiffUtil.DiffResult>) resultList -> {
                        // The snapshot is copied before any change, so the diff compares the list
                        // as the adapter last saw it against the rebuilt one.
                        final ArrayList<Object> oldItems = new ArrayList<>(items);
                        // A refresh replaces the data by truncating items at the first non-header
                        // position. For example, [HEADER, a, b, LOADING] becomes [HEADER] before
                        // the new page is appended.
                        if (isState(REFRESHING)) {
                            int i = 0;
                            // keep the header items at the top
                            while (i < items.size() && getAdapter().getItemViewType(i) >= ViewType.HEADER) {
                                i += 1;
                            }
                            CollectionUtils.truncate(i, items);
                        }
                        // The old footer is removed before appending, so new rows never follow a
                        // stale LOADING or ERROR marker.
                        removeFooterIfExist();
                        items.addAll(resultList);
                        // Footer choice: with no data rows the footer is EMPTY, if enabled; when
                        // more pages exist it is LOADING; otherwise END is added only when enabled
                        // and the list holds 25 or more entries, header included.
                        if (!hasNormalData()) {
                            if (emptyMarkerEnabled) items.add(FooterType.EMPTY);
                        } else if (moreElement()) {
                            items.add(FooterType.LOADING);
                        } else if (endMarkerEnabled && items.size() >= 25){
                            items.add(FooterType.END);
                        }
                        // Passing false turns off move detection, which makes the diff cheaper;
                        // rows are only inserted, removed or changed.
                        return DiffUtil.calculateDiff(hasFlag(FLAG_IDENTITY_DIFF)
                                ? new IdentityDiffCallback(oldItems, items)
                                : new ValueDiffCallback(oldItems, items),
                                false);
                    })
                    .doFinally(() -> {
                        // Runs whether the page loaded, failed or was cancelled, so the spinner
                        // stops and the state returns to IDLE. Swipe refresh, disabled while
                        // loading, is then re-enabled according to refreshEnabled.
                        if (isState(REFRESHING) && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        setState(IDLE);
                        swipeRefresh.setEnabled(refreshEnabled);
                    })
                    .subscribe(result -> {
                        if (result instanceof DiffUtil.DiffResult) {
                            result.dispatchUpdatesTo(adapter);
                        } else {
                            Logger.error(
                                    "BaseRvFragment",
                                    new LogException(
                                            String.format(
                                                    "subscribe result %s",
                                                    result == null ? "null" : result.getClass().getName())));
                        }
                    }, error -> {
                        // A failed next page replaces its LOADING footer with ERROR, which the
                        // adapter can show with a retry action. A failed refresh shows ERROR only
                        // when no data rows remain, so rows already on screen stay visible.
                        if (isState(LOADING)) {
                            final boolean footerExist = removeFooterIfExist();
                            items.add(FooterType.ERROR);
                            // Replacing an existing footer is a change at the last position;
                            // adding one where none existed is an insert.
                            if (footerExist) {
                                adapter.notifyItemChanged(items.size() - 1);
                            } else {
                                adapter.notifyItemInserted(items.size() - 1);
                            }
                        }
                        if (isState(REFRESHING) && !hasNormalData()) {
                            final boolean footerExist = removeFooterIfExist();
                            items.add(FooterType.ERROR);
                            if (footerExist) {
                                adapter.notifyItemChanged(items.size() - 1);
                            } else {
                                adapter.notifyItemInserted(items.size() - 1);
                            }
                        }
                        // The message resource comes from getErrorMessageRes, which subclasses
                        // override to choose the text.
                        ToastUtils.showFormattedToast(
                                getErrorMessageRes(), getActivity());
                    }));
        }
    }

    private boolean hasNormalData() {
        // A row counts as data when its view type is 0 or more and not HEADER; scanning from the
        // end usually finds one just after passing the footer.
        for (int i = items.size() - 1; i >= 0; i -= 1) {
            final int type = adapter.getItemViewType(i);
            // Negative view types are footers, HEADER is the header.
            if (type >= 0 && type != ViewType.HEADER) return true;
        }
        return false;
    }

    private boolean isFooterExist() {
        // A footer is recognised by a negative view type at the last position.
        return items.size() > 0 && adapter.getItemViewType(items.size() - 1) < 0;
    }

    private boolean isHeaderExist() {
        return items.size() > 0 && getAdapter().getItemViewType(0) == ViewType.HEADER;
    }

    /**
     * @return true if footer removed.
     */
    private boolean removeFooterIfExist() {
        if (isFooterExist()) {
            items.remove(items.size() - 1);
            return true;
        }
        return false;
    }

    public void addView2(@NonNull View view) {
        // An index of -1 appends the view after the root FrameLayout's existing children.
        addViewAt(view, -1);
    }

    public void addViewAt(@NonNull View view, int index) {
        addViewWithParams(view, index, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    public void addViewWithParams(@NonNull View view, int index,
                                  @NonNull FrameLayout.LayoutParams params) {
        ((FrameLayout) findView(ViewIds.root)).addView(view, index, params);
    }

    protected void onRecyclerViewReady(RecyclerViewFragment<T> self) {

    }

    public void setRefreshEnabled(boolean v) {
        refreshEnabled = v;
    }

    @Override
    protected void onViewReady() {
        setState(IDLE);
        recyclerView = (RecyclerView) findView(ViewIds.rv);
        // The adapter receives this same items list, so edits made here are exactly what it
        // renders.
        adapter = onCreateAdapter(items, recyclerView);

        if (adapter instanceof BaseListAdapter) {
            // A retry listener already set by the subclass is kept; only a missing one is pointed
            // at this fragment.
            if (((BaseListAdapter) adapter).getRetryListener() == null)
                ((BaseListAdapter) adapter).setRetryListener(this);
        }

        if (stateFragment != null) {
            // With a state fragment, the real adapter is wrapped and a HEADER marker goes first,
            // so position 0 shows the state fragment and data starts at position 1.
            adapter = new HeaderWrapperAdapter(adapter, stateFragment, getChildFragmentManager());
            items.add(FooterType.HEADER);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(items, this));

        final RecyclerView.ItemDecoration[] itemDecorations = getItemDecorations();
        if (itemDecorations != null && itemDecorations.length > 0) {
            for (final RecyclerView.ItemDecoration decoration : itemDecorations) {
                recyclerView.addItemDecoration(decoration);
            }
        }
        swipeRefresh = (RenmerelSwipeRefreshLayout) findView(ViewIds.refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(ColorUtils.parseColor("#FFF13B03"));

        onRecyclerViewReady(this);

        List<T> adapterItems = null;
        final Single<List<T>> dataSource = getInitialData();
        if (dataSource != null) {
            // blockingGet waits on the main thread until the source emits; a failure is logged and
            // treated as no initial data.
            try {
                adapterItems = dataSource.blockingGet();
            } catch (Exception e) {
                Logger.error("BaseRvFragment", e);
            }
        }
        if (adapterItems != null && adapterItems.size() > 0) {
            items.addAll(adapterItems);
        }
        if (!refreshEnabled) {
            swipeRefresh.setEnabled(false);
        }
        if (autoRefresh) refresh(false);
    }

    @Override
    protected void onInit() {
        // Both run from onCreate, before any view exists, so the same items instance survives view
        // recreation (it is cleared in onDestroyView) and the state fragment is created once per
        // fragment.
        stateFragment = createStateFragment();
        items = new ArrayList<>(50);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_rv;
    }

    protected boolean hasFlag(int flag) {
        // True only when every bit of flag is set in flags.
        return (flags & flag) == flag;
    }
    protected void setFlag(int flag, int value) {
        // Copies the bits of flag from value and keeps all other bits: with flags 0b10, setFlag(1,
        // 1) gives 0b11 and setFlag(1, 0) gives 0b10 again.
        flags = flag & value | flags & ~flag;
    }

    protected Single<List<T>> getInitialData() { return null; }

    protected int getErrorMessageRes() { return -1; }

    protected RecyclerView.ItemDecoration[] getItemDecorations() {
        return null;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    protected abstract Single<List<T>> onNextPage();
    protected abstract Single<List<T>> onRefreshPage();
    protected abstract boolean moreElement();
    protected Fragment createStateFragment() { return null; }

    protected boolean isState(int must) {
        return state == must;
    }
    protected void setState(int state) {
        this.state = state;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
        adapter = null;
        stateFragment = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is cleared rather than replaced because the adapter and scroll listener hold
        // the same instance; the next onViewReady fills it again.
        items.clear();
        swipeRefresh = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        // DESTROY blocks refresh, load-more and retry until the next view is ready.
        setState(DESTROY);
    }

    @Override
    public void onClickRetry() {
        // Retry acts only from IDLE, so it cannot start a second request while one is running or
        // while the view is destroyed.
        if (isState(IDLE)) {
            setState(LOADING);
            swipeRefresh.setEnabled(false);
            // An existing footer, normally ERROR, is swapped in place for LOADING; with no footer,
            // one is appended. The next page is then requested.
            if (isFooterExist()) {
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

    @Override
    public void onRefresh() {
        refresh(false);
    }

    protected void refresh(boolean clear) {
        // A refresh may interrupt a load or another refresh, which is cancelled first; it cannot
        // run while destroyed or detached.
        if (this.isAdded()
                && (state == IDLE || state == LOADING || state == REFRESHING)) {
            if (request != null) {
                request.dispose();
            }
            if (clear) {
                // With clear, data and footer go at once: [HEADER, a, b, END] keeps HEADER and
                // reports 3 rows removed starting at position 1.
                int start = 0;
                int itemCount = items.size();
                if (isHeaderExist()) {
                    itemCount -= 1;
                    // if there is a header, start = 1.
                    start = 1;
                }
                CollectionUtils.truncate(start, items);
                adapter.notifyItemRangeRemoved(start, itemCount);
            }
            setState(REFRESHING);
            swipeRefresh.setRefreshing(true);
            load(onRefreshPage());
            // The state fragment hears about the refresh only if it implements Refreshable and is
            // currently added.
            if (stateFragment instanceof Refreshable && stateFragment.isAdded()) {
                ((Refreshable) stateFragment).onRefreshRequested();
            }
        }
    }

    @Override
    public void onLoadMore(List<Object> items) {
        // Loading more needs the IDLE state, another page, and an adapter that still has
        // observers, which it has only while attached to a RecyclerView.
        if (isState(IDLE) && moreElement() && adapter.hasObservers()) {
            setState(LOADING);
            swipeRefresh.setEnabled(false);
            load(onNextPage());
        }
    }

    public void scrollTopAndRefresh() {
        if (!isAdded()) return;
        final RecyclerView rv = getRecyclerView();
        if (rv.getChildCount() > 0) {
            final View view = rv.getChildAt(0);
            final RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
            if (holder != null) {
                final RecyclerView.SmoothScroller smoothScroller
                        = new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onStop() {
                        handler.postDelayed(() -> refresh(false), 500);
                    }
                };
                smoothScroller.setTargetPosition(0);
                // Near the top, with the first visible item at position 10 or less, the list
                // scrolls smoothly all the way. Farther down, it first jumps to position 10 and
                // smooth-scrolls the rest after 50 ms. When scrolling stops, onStop posts a
                // refresh 500 ms later.
                if (holder.getLayoutPosition() <= 10)
                    rv.getLayoutManager().startSmoothScroll(smoothScroller);
                else {
                    rv.scrollToPosition(10);
                    handler.postDelayed(
                            () -> rv.getLayoutManager().startSmoothScroll(smoothScroller),
                            50);
                }
            }
        }
    }

    /**
     * State values are only compared for equality, so the particular numbers carry no meaning.
     */
    private static final int IDLE       = 2;
    private static final int LOADING    = 3;
    private static final int REFRESHING = 4;
    private static final int DESTROY    = 5;
}
