/*
 * A singleton RxJava Function that sets a Post's type to "post" in place and returns that same
 * instance, so it can serve as a map step.
 */
package com.renmerel.activitys.core.repository.service.impl;

import com.renmerel.activitys.core.model.Post;

import io.reactivex.functions.Function;

public final class PostTransformA implements Function {
    public static final PostTransformA INSTANCE = new PostTransformA();

    private PostTransformA() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Post it = (Post) obj;
        it.setType("post");
        return it;
    }
}
