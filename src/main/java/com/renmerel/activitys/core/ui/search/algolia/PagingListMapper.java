/*
 * switchMap function that takes a PagingBundle and returns its PagedList LiveData.
 * AlgoliaViewModel exposes this as the list that AlgoliaFragment feeds to the results adapter. The
 * unchecked cast in apply expects a PagingBundle.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.search.SearchDataSource;

final class PagingListMapper implements Function {

    public static final PagingListMapper INSTANCE = new PagingListMapper();

    PagingListMapper() {
    }

    public final LiveData<PagedList<Post>> toPagedList(PagingBundle<Post, SearchDataSource> pagingBundle) {
        return pagingBundle.getPagedList();
    }

    @Override
    public Object apply(Object o) {
        return toPagedList((PagingBundle) o);
    }
}
