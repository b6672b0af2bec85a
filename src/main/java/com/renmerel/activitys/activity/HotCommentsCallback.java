/*
 * Receives like statistics for a set of posts and applies the entry that matches the open article
 * to that article and its like button. It matches by turning the article's numeric id into a
 * string and comparing it with each entry's post id.
 */
package com.renmerel.activitys.activity;

import android.content.Context;

import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The article's like count and whether the reader liked it, shown on the like button. */
class HotCommentsCallback implements Callback<PagedList<ArticleMeta>> {

    private final ArticleActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;

    HotCommentsCallback(ArticleActivity activity, Context context, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<PagedList<ArticleMeta>> call, Response<PagedList<ArticleMeta>> response) {
        PagedList<ArticleMeta> stats = response.body();
        // With no article there is nothing to update, so the answer is dropped along with failed
        // or empty ones.
        if (!response.isSuccessful() || stats == null || stats.getObjects() == null || activity.article == null) {
            return;
        }
        for (ArticleMeta meta : stats.getObjects()) {
            // Ids are compared as text: article id 42 matches postId "42" but not "042".
            if (String.valueOf(activity.article.getId()).equals(meta.getPostId())) {
                // The count is stored as text, so a likeCount of 7 becomes "7".
                activity.article.setLike(String.valueOf(meta.getLikeCount()));
                activity.article.setLiked(meta.isLiked());
                // Runs once for each matching entry, so duplicate entries for the same post each
                // redraw the button and the last one wins.
                activity.updateLikeState(activity.article);
            }
        }
    }

    @Override
    public void onFailure(Call<PagedList<ArticleMeta>> call, Throwable t) {
    }
}
