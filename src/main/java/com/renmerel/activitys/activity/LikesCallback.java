/*
 * Applies a batch of like statistics to the articles the activity already lists, then refreshes
 * the list adapter once. Each statistic is checked against every listed article, so the work grows
 * with both sizes. Articles with no matching statistic keep their old values.
 */
package com.renmerel.activitys.activity;

import android.content.Context;

import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The like counts of the listed articles: each article of the list takes its count and whether
 * the reader liked it. A failed call leaves the list as it was.
 */
class LikesCallback implements Callback<PagedList<ArticleMeta>> {

    private final BaseListActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;

    LikesCallback(BaseListActivity activity, Context context, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<PagedList<ArticleMeta>> call, Response<PagedList<ArticleMeta>> response) {
        PagedList<ArticleMeta> stats = response.body();
        // A failed status or missing body leaves the articles and the adapter untouched.
        if (!response.isSuccessful() || stats == null || stats.getObjects() == null) {
            return;
        }
        for (ArticleMeta meta : stats.getObjects()) {
            for (Article article : activity.articles) {
                // Ids are compared as text: article id 42 matches postId "42".
                if (String.valueOf(article.getId()).equals(meta.getPostId())) {
                    article.setLike(String.valueOf(meta.getLikeCount()));
                    // Both fields are written in place on the activity's article objects, so the
                    // changes show only after the adapter is notified below.
                    article.setLiked(meta.isLiked());
                }
            }
        }
        // A single notify after all updates, not one per match, redraws the list once.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<PagedList<ArticleMeta>> call, Throwable t) {
    }
}
