package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.android.common.model.PagedList;

import f.a.b0;

/**
 * Source of one page of home feed entries.
 */
public interface CategoryDataSource {
    /**
     * Page 0 is the first page; higher values are "load more" requests.
     */
    b0<PagedList<CategoryPost>> loadPage(int page);
}
