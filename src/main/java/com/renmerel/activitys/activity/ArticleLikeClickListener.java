/*
 * Toggles the article's like before the server answers. It picks the cancel or like request from
 * the current state, flips the flag, adjusts the count on the Article and redraws the button. Only
 * then does it send the request.
 */
package com.renmerel.activitys.activity;

import android.view.View;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.model.bean.Article;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The like button: likes the article, or takes the like back, at the server; the button changes at once. */
class ArticleLikeClickListener implements View.OnClickListener {

    private final ArticleActivity activity;
    private final Article article;

    ArticleLikeClickListener(ArticleActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        ApiService api = ServiceFactory.create(ApiService.class);
        String id = String.valueOf(article.getId());
        // Chosen before the flag flips, so the request matches the state the user saw when
        // tapping.
        Call<Void> call = article.isLiked() ? api.cancelLikePost(id) : api.likePost(id, Collections.emptyMap());
        // A null count is taken as 0; the count is held as a string and parsed here.
        int likes = article.getLike() == null ? 0 : Integer.parseInt(article.getLike());
        article.setLiked(!article.isLiked());
        // Clamped at zero: unliking at a count of 0 stays 0, while a count of 4 becomes 5 on a
        // like and 3 on an unlike.
        article.setLike(String.valueOf(Math.max(0, likes + (article.isLiked() ? 1 : -1))));
        activity.updateLikeState(article);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
