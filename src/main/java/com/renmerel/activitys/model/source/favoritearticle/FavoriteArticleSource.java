/*
 * Contract for favorite articles that can be read from a local cache keyed by stamp or paged from
 * the network, with each result carrying a next value as a string.
 */
package com.renmerel.activitys.model.source.favoritearticle;

import com.renmerel.activitys.model.bean.FavoriteArticle;

import java.util.List;

public interface FavoriteArticleSource {

    interface FavoriteArticleRequestCallback {

        void onSuccess(List<FavoriteArticle> favoriteArticles, String next);

        void onError();
    }

    void cacheFavoriteArticle(String stamp, List<FavoriteArticle> favoriteArticles);

    void requestCachedFavoriteArticle(String stamp, FavoriteArticleRequestCallback callback);

    void requestFavoriteArticles(String nextUrl, FavoriteArticleRequestCallback callback);
}
