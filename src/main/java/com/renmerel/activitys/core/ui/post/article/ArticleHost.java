/*
 * Exposes an ArticleViewModel; its Builder takes a Post and a Glide RequestManager before build().
 */
package com.renmerel.activitys.core.ui.post.article;

import com.renmerel.activitys.core.model.Post;

import com.bumptech.glide.RequestManager;

public interface ArticleHost {
    public interface Builder {
        Builder withPost(Post post);
        Builder withCallback(RequestManager callback);
        ArticleHost build();
    }
    ArticleViewModel getViewModel();
}
