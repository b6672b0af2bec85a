/*
 * switchMap function that takes a PagingBundle and returns its data-source LiveData, so
 * AlgoliaViewModel follows the data source of the newest search. apply casts its argument, so
 * anything other than a PagingBundle throws ClassCastException.
 */
package com.renmerel.activitys.core.ui.search.algolia;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.search.SearchDataSource;

final class PagingDataSourceMapper implements Function {

    public static final PagingDataSourceMapper INSTANCE = new PagingDataSourceMapper();

    PagingDataSourceMapper() {
    }

    public final LiveData<SearchDataSource> toDataSource(PagingBundle<Post, SearchDataSource> pagingBundle) {
        return pagingBundle.getDataSource();
    }

    @Override
    public Object apply(Object o) {
        return toDataSource((PagingBundle) o);
    }
}
