package com.renmerel.activitys.core.debug.paging;

import com.renmerel.activitys.core.model.Post;

import i.b0.d.k_2;

public final class PostDataSourceFactory extends c.a.b.d_2.a_2<Long, Post>{

    private final String tag;

    public PostDataSourceFactory(String tag) {
        super();
        k_2.b(tag, "tag");
        this.tag = tag;
    }

    @Override
    public c.a.b.d_2<Long, Post> a() {
        // A new source is made each time; the factory only keeps the tag.
        return new PostByTagDataSource(tag);
    }
}
