/*
 * Posted to run later for an article screen, it starts the loads for the article's like status,
 * related articles and author, all keyed by the article.
 */
package com.renmerel.activitys.activity;

import com.renmerel.activitys.model.bean.Article;

/**
 * Run once the page has had time to load: fetches the article's comments, related articles and
 * author for the page's script to show.
 */
class DelayedBindRunnable implements Runnable {

    private final ArticleActivity activity;
    private final Article article;

    DelayedBindRunnable(ArticleActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void run() {
        // Running after a delay, it may find the screen already closing; then no request is
        // started.
        if (activity.isFinishing()) {
            return;
        }
        // The numeric id is sent as text, so 42 becomes "42".
        String id = String.valueOf(article.getId());
        activity.loadLikeStatus(id);
        activity.loadRelatedArticles(id);
        activity.loadAuthorInfo(article.getAuthor(), article.getAuthor());
    }
}
