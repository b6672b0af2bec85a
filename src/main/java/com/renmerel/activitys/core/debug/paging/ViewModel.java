package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.o;
import android.arch.lifecycle.u;
import android.arch.lifecycle.v;

import c.a.b.h_2;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;

import i.b0.d.k_2;

public final class ViewModel extends v {

    private final o<PostCategory> tag;

    private final LiveData<h_2<Post>> list;

    private final PostRepository repository = new PostRepository();

    public ViewModel() {
        this.tag = new o<>();
        // A new paged list is built whenever tag changes, and the previous source is dropped.
        this.list = u.b(tag, new c.a.a.c.a_2<PostCategory, LiveData<h_2<Post>>>() {
            @Override
            public final LiveData<h_2<Post>> a(PostCategory it) {
                PostRepository repository = getRepository();
                // it is dereferenced without a check, so setting tag to null throws here.
                String str = it.realName;
                k_2.a((Object)str, "it.realName");
                return repository.loadPosts(str);
            }
        });
    }

    public final LiveData<h_2<Post>> getList() {
        return this.list;
    }

    public final PostRepository getRepository() {
        return this.repository;
    }

    public final o<PostCategory> getTag() {
        return this.tag;
    }
}
