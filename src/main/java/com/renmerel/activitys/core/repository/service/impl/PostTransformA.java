package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.Post;

import f.a.k0.n;

public final class PostTransformA implements n {
    public static final PostTransformA INSTANCE = new PostTransformA();

    private PostTransformA() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        Post it = (Post) obj;
        DefaultCoreService.transformPostA(it);
        return it;
    }
}
