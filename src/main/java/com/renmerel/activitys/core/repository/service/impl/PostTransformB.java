package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.Post;

import f.a.k0.n;

public final class PostTransformB implements n {
    public static final PostTransformB INSTANCE = new PostTransformB();

    private PostTransformB() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        Post it = (Post) obj;
        DefaultCoreService.transformPostB(it);
        return it;
    }
}
