/*
 * Turns a tag into LiveData of paged posts.
 */
package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.LiveData;

import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Post;

import kotlin.jvm.internal.Intrinsics;

public final class PostRepository {

    public final LiveData<PagedList<Post>> loadPosts(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // The page size is 15. The builder creates the data source only when the LiveData becomes
        // active, and each call returns an independent paged stream.
        LiveData<PagedList<Post>> build = new LivePagedListBuilder<Long, Post>(new PostDataSourceFactory(tag), 15).build();
        Intrinsics.checkExpressionValueIsNotNull((Object)build, "LivePagedListBuilder(Pos\u2026Factory(tag), 15).build()");
        return build;
    }
}
