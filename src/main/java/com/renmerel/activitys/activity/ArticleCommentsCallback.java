/*
 * Handles the article fetch. A good response is stored on the activity and rendered, then
 * loadHotComments runs for the id this callback was made with. A non-2xx status or an empty body
 * is passed to onFailure, so every failure ends in the same single toast.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.bean.Article;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The article opened by id: it is shown, then its likes are fetched; a failed load says so. */
class ArticleCommentsCallback implements Callback<Article> {

    private final ArticleActivity activity;
    private final Context context;
    private final long id;

    ArticleCommentsCallback(ArticleActivity activity, Context context, long id) {
        this.activity = activity;
        this.context = context;
        this.id = id;
    }

    @Override
    public void onResponse(Call<Article> call, Response<Article> response) {
        Article article = response.body();
        if (!response.isSuccessful() || article == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // Stored first, because ArticleMoreClickListener only opens the comments once this field
        // is set.
        activity.article = article;
        activity.renderArticle(article);
        activity.loadHotComments(id);
    }

    @Override
    public void onFailure(Call<Article> call, Throwable t) {
        Toast.makeText(context, R.string.home_load_article_error, Toast.LENGTH_SHORT).show();
    }
}
