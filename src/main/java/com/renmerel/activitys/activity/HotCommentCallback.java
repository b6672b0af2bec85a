/*
 * Receives a page of articles related to the current one and hands its entries to the article
 * screen. The list is stored on the activity before rendering, so relatedList is the list that
 * renderRelatedArticles drew. Failed answers and network failures change nothing and show no
 * message.
 */
package com.renmerel.activitys.activity;

import android.content.Context;

import com.renmerel.activitys.model.js.RelatedArticle;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The articles related to this one, listed at the page's end. */
class HotCommentCallback implements Callback<PagedList<RelatedArticle>> {

    private final ArticleActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;

    HotCommentCallback(ArticleActivity activity, Context context, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<PagedList<RelatedArticle>> call, Response<PagedList<RelatedArticle>> response) {
        PagedList<RelatedArticle> page = response.body();
        // An empty page counts as no answer: the activity's earlier relatedList is left untouched
        // rather than replaced by nothing.
        if (!response.isSuccessful() || page == null || page.getObjects() == null || page.getObjects().isEmpty()) {
            return;
        }
        activity.relatedList = page.getObjects();
        activity.renderRelatedArticles(activity.relatedList);
    }

    @Override
    public void onFailure(Call<PagedList<RelatedArticle>> call, Throwable t) {
    }
}
