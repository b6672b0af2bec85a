package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.Post;

import f.a.k0.n;

public final class PostTransformC implements n {
    public static final PostTransformC INSTANCE = new PostTransformC();

    private PostTransformC() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        Post it = (Post) obj;
        DefaultCoreService.transformPostC(it);
        return it;
    }
}
