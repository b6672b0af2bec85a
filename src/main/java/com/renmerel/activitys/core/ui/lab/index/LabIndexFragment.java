/*
 * Shows the lab index as a pull-to-refresh paged list and reacts to tab selection. onCreate
 * obtains the view model and a handler. onActivityCreated then pads the view below the status bar
 * and wires the list and the refresh layout, so the view must already exist when those setup
 * methods run. The view model's list, network state and refresh state LiveData feed the adapter
 * and the refresh spinner, while the adapter's retry action and both refresh paths lead back into
 * the view model or its current data source. Views are found through a per-view cache that
 * onDestroyView clears.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.StatusBarUtils;
import app.util.ViewUtils;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ext.FragmentExt;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.mvvm.paging.RetryableDataSource;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.android.common.ui.widget.KtRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class LabIndexFragment extends Fragment implements NavigationLayout.PageSelectListener, NavigationLayout.TabReselectListener {

    private LabIndexViewModel viewModel;

    /**
     * Created in onCreate on the main thread and used to post the delayed scroll and refresh
     * steps.
     */
    private Handler handler;

    /**
     * Maps view ids to views of the current fragment view; it is cleared in onDestroyView so a
     * recreated view never gets stale entries.
     */
    private HashMap _$_findViewCache;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar height becomes top padding of the root view, so content starts below the
        // status bar.
        ViewUtils.setPaddingTop(StatusBarUtils.getStatusBarHeight(getContext()), getView());
        setupList();
        setupRefresh();
        // onPageSelected makes the same call, so the dark status bar text is applied again each
        // time this page is shown.
        FragmentExt.setStatusTextDark$default(this, true, false, 2, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LabIndexViewModel.class);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lab_index, container, false);
    }

    public final void setupList() {
        ((KtRecyclerView) this._$_findCachedViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(this.getContext()));
        RecyclerView listView = (KtRecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        GlideRequests glide = GlideApp.with(this);
        // Retry callback for the adapter's error row. It asks the view model's current data source
        // to retry, and does nothing when no source exists yet.
        final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.refreshPagedList();
                return Unit.INSTANCE;
            }

            private void refreshPagedList() {
                // Reads the latest value of the data source LiveData, which is null until a first
                // source has been delivered.
                RetryableDataSource<Integer, Post> dataSource = viewModel.getDataSource().getValue();

                if (dataSource != null) {
                    dataSource.runRetry();
                }

            }

            RefreshAction() {
                super(0);
            }
        }

        RefreshAction retryAction = new RefreshAction();
        LabIndexAdapter adapter = new LabIndexAdapter(glide, retryAction);

        // Observers are bound to the fragment lifecycle, so they stop delivering once it is
        // destroyed.
        // Observers from an earlier view of this fragment are removed first.
        this.viewModel.getList().removeObservers(this);
        this.viewModel.getList().observe(this, new ListObserver(adapter));

        this.viewModel.getNetworkState().removeObservers(this);
        this.viewModel.getNetworkState().observe(this, new NetworkStateObserver(adapter));
        // The observers registered above feed this same adapter instance, so each setupList call
        // replaces the adapter and its data feeds together.
        listView.setAdapter(adapter);
    }

    public final void setupRefresh() {
        ((SwipeRefreshLayout)this._$_findCachedViewById(ViewIds.refreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A swipe invalidates the current data source, and the refreshState observer below
                // then drives the spinner.
                viewModel.refresh();
            }
        });

        // As in setupList, old observers are removed first so a new view does not add a second
        // one.
        this.viewModel.getRefreshState().removeObservers(this);
        this.viewModel.getRefreshState().observe(this, new Observer<NetworkState>() {
            @Override
            public final void onChanged(NetworkState refreshState) {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)_$_findCachedViewById(ViewIds.refreshLayout);
                // The spinner shows while the initial load is running and hides for any other
                // value.
                refreshLayout.setRefreshing(NetworkState.Companion.getRunning().equals(refreshState));
            }
        });
    }

    @Override
    public void onPageSelected(int page) {
        FragmentExt.setStatusTextDark$default(this, true, false, 2, null);
    }

    /**
     * Reselecting the tab scrolls back to the top and then refreshes. Nothing happens when the
     * fragment is not added or the list has no attached children.
     */
    @Override
    public void onReselected() {
        if (this.isAdded()) {
            RecyclerView recyclerView = (KtRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
            if (recyclerView.getChildCount() > 0) {
                // The first attached child gives the adapter position currently at the top of the
                // list.
                RecyclerView.ViewHolder firstViewHolder = ((KtRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView)).findContainingViewHolder(((KtRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView)).getChildAt(0));
                if (firstViewHolder != null) {
                    // Refreshes the list once the scroll back to the top has finished
                    LinearSmoothScroller scroller = new LinearSmoothScroller(this.getContext()) {
                        @Override
                        protected void onStop() {
                            // onStop runs when the smooth scroll ends, and the refresh is posted
                            // 500 ms after that.
                            Handler currentHandler = handler;
                            if (currentHandler != null) {
                                currentHandler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        LabIndexViewModel model = viewModel;
                                        if (model != null) {
                                            model.refresh();
                                        }

                                    }
                                }, 500L);
                            }

                        }

                    };
                    // The target is set before either branch starts the scroller, so both paths
                    // end at position 0.
                    scroller.setTargetPosition(0);
                    // Far down the list: jump close to the top first, then scroll smoothly the rest of the way
                    if (firstViewHolder.getAdapterPosition() > 10) {
                        ((KtRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView)).scrollToPosition(10);
                        Handler delayHandler = this.handler;

                        // Example: with the top child at position 40, the list jumps to 10, and 50
                        // ms later the smooth scroll covers the last ten items. Posting the delay
                        // starts the smooth scroll after the jump rather than in the same call.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                RecyclerView list = (KtRecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
                                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                                if (layoutManager != null) {
                                    layoutManager.startSmoothScroll(scroller);
                                }

                            }
                        }, 50L);
                    } else {
                        RecyclerView list = (KtRecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
                        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.startSmoothScroll(scroller);
                        }
                    }
                }
            }
        }

    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view for an id, searching the fragment view on the first request and caching the
     * result. It returns null, and caches nothing, while there is no fragment view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();

        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A missing id stores null, and a null hit counts as absent, so later calls search the
            // view again.
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Clearing after the view is destroyed makes the next view fill the cache from scratch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

}
