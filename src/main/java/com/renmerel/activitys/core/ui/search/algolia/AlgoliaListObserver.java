/*
 * Observer that hands each PagedList of posts emitted by AlgoliaViewModel to the
 * SearchResultAdapter it was built with, replacing the list that adapter displays.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.lifecycle.Observer;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.ui.search.algolia.result.SearchResultAdapter;

final class AlgoliaListObserver<T> implements Observer<PagedList<Post>> {

    final SearchResultAdapter adapter;

    AlgoliaListObserver(SearchResultAdapter searchResultAdapter) {
        this.adapter = searchResultAdapter;
    }

    @Override
    public final void onChanged(PagedList<Post> list) {
        this.adapter.submitList(list);
    }
}
