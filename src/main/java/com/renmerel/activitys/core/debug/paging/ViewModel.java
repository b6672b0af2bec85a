/*
 * Holds the selected post category and derives the paged post list from it. switchMap rebuilds the
 * list through PostRepository whenever a new category is set, so observers of the list see posts
 * for the latest category.
 */
package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.paging.PagedList;
import android.arch.core.util.Function;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModel extends android.arch.lifecycle.ViewModel {

    private final MutableLiveData<PostCategory> tag;

    private final LiveData<PagedList<Post>> list;

    private final PostRepository repository = new PostRepository();

    public ViewModel() {
        this.tag = new MutableLiveData<>();
        this.list = Transformations.switchMap(tag, new Function<PostCategory, LiveData<PagedList<Post>>>() {
            @Override
            public final LiveData<PagedList<Post>> apply(PostCategory it) {
                PostRepository repository = getRepository();
                // A null category would throw here, so only non-null values should be set on tag.
                // The query uses realName, not the display name.
                String str = it.realName;
                Intrinsics.checkExpressionValueIsNotNull((Object)str, "it.realName");
                return repository.loadPosts(str);
            }
        });
    }

    public final LiveData<PagedList<Post>> getList() {
        return this.list;
    }

    public final PostRepository getRepository() {
        return this.repository;
    }

    public final MutableLiveData<PostCategory> getTag() {
        return this.tag;
    }
}
