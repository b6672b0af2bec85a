/*
 * Declares how one page of category feed entries is loaded, returned as an RxJava Single of a
 * paged list.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.android.common.model.PagedList;

import io.reactivex.Single;

public interface CategoryDataSource {
    Single<PagedList<CategoryPost>> loadPage(int page);
}
