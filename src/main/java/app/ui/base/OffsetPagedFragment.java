/*
 * Adapts offset paging to RecyclerViewFragment. nextPage is asked for the page that starts at
 * offset, and offset then grows by that page's size; -1 marks the end, which makes moreElement
 * return false. A refresh requests offset 0 and resets offset to the size of the first page.
 */
package app.ui.base;

import com.renmerel.android.common.model.PagedList;

import app.log.Logger;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class OffsetPagedFragment<T> extends RecyclerViewFragment<T> {

    private int offset = 0;

    @Override
    protected boolean moreElement() {
        return offset >= 0;
    }

    protected abstract Single<PagedList<T>> nextPage(int offset);

    @Override
    protected Single<List<T>> onNextPage() {
        return nextPage(offset).map((Function<PagedList<T>, List<T>>) pagedList -> {
            List<T> objects = pagedList.getObjects();
            if (objects == null) objects = new ArrayList<>(0);
            offset += objects.size();
            // The list ends on an empty page or on a short one. With a limit of 20 and 12 objects
            // returned, offset becomes -1. Without meta, only an empty page ends the list.
            if (objects.size() == 0 || (pagedList.getMeta() != null && pagedList.getMeta().getLimit()
                > objects.size())) {
                offset = -1;
            }
            return objects;
        });
    }

    @Override
    protected Single<List<T>> onRefreshPage() {
        return nextPage(0).map((Function<PagedList<T>, List<T>>) pagedList -> {
            List<T> objects = pagedList.getObjects();
            if (objects == null) objects = new ArrayList<>(0);
            offset = objects.size();
            Logger.debug("OffsetRvFragment",
                "onRefresh size:%s, limit:%s",
                objects.size(),
                pagedList.getMeta() != null ? pagedList.getMeta().getLimit() : "0");
            if (objects.size() == 0 || (pagedList.getMeta() != null && pagedList.getMeta().getLimit()
                > objects.size())) {
                offset = -1;
            }
            return objects;
        });
    }

}
