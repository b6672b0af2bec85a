/*
 * Passes each paged list emitted by the view model's list LiveData to the adapter through
 * submitList, which diffs it against the adapter's current list.
 */
package com.renmerel.activitys.core.ui.lab.index;

import android.arch.lifecycle.Observer;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;

final class ListObserver<T> implements Observer<PagedList<Post>> {
    final LabIndexAdapter adapter;

    @Override
    public final void onChanged(PagedList<Post> pagedList) {
        this.adapter.submitList(pagedList);
    }

    ListObserver(LabIndexAdapter adapter) {
        this.adapter = adapter;
    }
}
