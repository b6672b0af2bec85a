/*
 * Builds a new PostByTagDataSource for the fixed tag each time the paging system asks for one, for
 * example after the current source is invalidated.
 */
package com.renmerel.activitys.core.debug.paging;

import android.arch.paging.DataSource;

import com.renmerel.activitys.core.model.Post;

import kotlin.jvm.internal.Intrinsics;

public final class PostDataSourceFactory extends DataSource.Factory<Long, Post>{

    private final String tag;

    public PostDataSourceFactory(String tag) {
        super();
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.tag = tag;
    }

    @Override
    public DataSource<Long, Post> create() {
        return new PostByTagDataSource(tag);
    }
}
