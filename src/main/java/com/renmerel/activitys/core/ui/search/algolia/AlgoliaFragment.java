/*
 * Results list for a single search. When created, it copies the activity's current query into its
 * own AlgoliaViewModel. Once the view exists, it feeds the paged list and the load state into a
 * SearchResultAdapter, and mirrors the initial-load state onto a swipe-refresh spinner. Because
 * the query is copied only in onCreate, a new search needs a new fragment instance; changing the
 * query does not update this one.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.mvvm.paging.NetworkState;
import com.renmerel.activitys.core.ui.search.SearchViewModel;
import com.renmerel.activitys.core.ui.search.algolia.result.SearchResultAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AlgoliaFragment extends BaseFragment {

    /**
     * Scoped to this fragment, so replacing the fragment discards its search pipeline with it.
     */
    private AlgoliaViewModel viewModel;

    private HashMap findViewCache;

    private final void setupList() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView2.setAdapter(searchResultAdapter);
        AlgoliaViewModel algoliaViewModel = this.viewModel;
        // Two observers feed the same adapter: one submits each new PagedList, and the other
        // passes on the paging network state.
        algoliaViewModel.getList().observe(this, new AlgoliaListObserver(searchResultAdapter));
        AlgoliaViewModel algoliaViewModel2 = this.viewModel;
        algoliaViewModel2.getLoadState().observe(this, new AlgoliaLoadStateObserver(searchResultAdapter));
    }

    private final void setupRefresh() {
        AlgoliaViewModel algoliaViewModel = this.viewModel;
        algoliaViewModel.getRefreshState().observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
                // The spinner shows only while the initial-load state equals the running state;
                // any other state hides it.
                swipeRefreshLayout.setRefreshing(Intrinsics.areEqual(networkState, NetworkState.Companion.getRunning()));
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
        // Pull-to-refresh is disabled, so the layout serves only as a progress indicator driven by
        // the observer above.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before onCreateView, or after the view is destroyed, there is no root view, so null is
        // returned and nothing is cached.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRefresh();
        // Runs after the view has been created, so the cached lookups find real views. The refresh
        // spinner is wired before the list.
        setupList();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AlgoliaViewModel algoliaViewModel = ViewModelProviders.of(this).get(AlgoliaViewModel.class);
        MutableLiveData<String> word = algoliaViewModel.getWord();
        FragmentActivity activity = getActivity();
        // Reads the query once from the activity-scoped SearchViewModel, so later changes to it do
        // not reach this fragment; a null query is set on word as is.
        word.setValue(ViewModelProviders.of(activity).get(SearchViewModel.class).getQuery().getValue());
        this.viewModel = algoliaViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_algolia, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a recreated view is looked up afresh, rather than returning
        // views from the destroyed one.
        _$_clearFindViewByIdCache();
    }
}
