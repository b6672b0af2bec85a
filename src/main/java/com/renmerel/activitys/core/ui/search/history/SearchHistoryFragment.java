/*
 * Lists past searches in a RecyclerView. After the activity is created, the fragment gets its own
 * SearchHistoryViewModel, builds an adapter around it and the activity-wide SearchViewModel, and
 * observes the history paged list so each new list reaches the adapter. View lookups go through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package com.renmerel.activitys.core.ui.search.history;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.ui.search.SearchViewModel;
import com.renmerel.activitys.core.ui.search.history.adapter.SearchHistoryAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SearchHistoryFragment extends BaseFragment {

    private SearchHistoryViewModel viewModel;

    public SearchHistoryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        return inflater.inflate(R.layout.fragment_search_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be assigned before initRecyclerView runs, since that method throws when the field
        // is null.
        viewModel = ViewModelProviders.of(this).get(SearchHistoryViewModel.class);
        initRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cached views belong to the destroyed view hierarchy; clearing them keeps a later view
        // from being served those old views.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created lazily on the first lookup.
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View viewId = (View)this.cachedViews.get(i);
        if(viewId == null) {
            View view = this.getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if(view == null) {
                return null;
            }

            viewId = view.findViewById(i);
            // A lookup that finds nothing stores null, so the next call for that id searches the
            // view again.
            this.cachedViews.put(i, viewId);
        }

        return viewId;
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

       SearchHistoryViewModel viewModel = this.viewModel;

       if (viewModel == null) {
           throw new NullPointerException();
       }

        FragmentActivity activity = getActivity();

        // The activity is needed to scope the shared view model; a detached fragment throws here.
        if (activity == null) {
            throw new NullPointerException();
        }

       // Scoped to the activity, so this is the same instance that other callers using this
       // activity receive.
       SearchViewModel searchViewModel = (SearchViewModel) ViewModelProviders.of(activity).get(SearchViewModel.class) ;

       SearchHistoryAdapter adapter = new SearchHistoryAdapter(viewModel, searchViewModel);

        RecyclerView recyclerView1 = (RecyclerView) this._$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView1, "recyclerView");
        recyclerView1.setAdapter(adapter);

       SearchHistoryViewModel viewModel1 = this.viewModel;

        if (viewModel1 == null) {
            throw new NullPointerException();
        }

        // The fragment is the lifecycle owner, so lists are delivered only while it is active and
        // the observer is removed when it is destroyed.
        viewModel1.getPagedList()
                .observe(this, new SearchHistoryObserver(adapter));
    }

    /**
     * Maps view ids to the views found for them; null until the first lookup.
     */
    private HashMap cachedViews;
}
