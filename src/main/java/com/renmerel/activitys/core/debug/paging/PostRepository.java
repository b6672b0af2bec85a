package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.LiveData;

import c.a.b.h_2;

import com.renmerel.activitys.core.model.Post;

import i.b0.d.k_2;

public final class PostRepository {

    public final LiveData<h_2<Post>> loadPosts(String tag) {
        k_2.b(tag, "tag");
        // 15 is the page size for each load.
        LiveData<h_2<Post>> build = new c.a.b.e_2<Long, Post>(new PostDataSourceFactory(tag), 15).a();
        k_2.a((Object)build, "LivePagedListBuilder(Pos\u2026Factory(tag), 15).build()");
        return build;
    }
}
