/*
 * Serves the user's favorite articles from two places: a local CacheHelper store keyed by a stamp
 * string, and the paged favorites endpoint of ApiService. Network pages report their objects
 * together with the next value from the response meta. Cache reads report the fixed marker
 * "/cache" in that slot. One shared instance is created lazily.
 */
package com.renmerel.activitys.model.source.favoritearticle;

import com.google.gson.reflect.TypeToken;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.cache.CacheHelper;
import com.renmerel.activitys.util.StringUtils;
import com.renmerel.activitys.model.bean.FavoriteArticle;
import com.renmerel.activitys.model.bean.SsoListResponse;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteArticleSourceImpl implements FavoriteArticleSource {

    private ApiService ssoApiService;
    private static FavoriteArticleSourceImpl INSTANCE;

    private FavoriteArticleSourceImpl() {
        ssoApiService = ServiceFactory.create(ApiService.class);
    }

    public static FavoriteArticleSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FavoriteArticleSourceImpl();
        }
        return INSTANCE;
    }

    @Override
    public void cacheFavoriteArticle(String stamp, List<FavoriteArticle> favoriteArticles) {
        // The same stamp must later be given to requestCachedFavoriteArticle to read this list
        // back.
        CacheHelper.put(stamp, favoriteArticles, null);
    }

    @Override
    public void requestCachedFavoriteArticle(String stamp,
                                             FavoriteArticleRequestCallback callback) {
        // Deserialises through a Collection TypeToken and casts the result to List unchecked.
        List<FavoriteArticle> list = (List<FavoriteArticle>) CacheHelper.get(stamp,
                new TypeToken<Collection<FavoriteArticle>>() {
                });
        // A null result becomes onError. Any non-null list, even an empty one, goes to onSuccess.
        if (list == null) {
            callback.onError();
        } else {
            // "/cache" fills the next slot in place of a page link taken from a server response.
            callback.onSuccess(list, "/cache");
        }
    }

    @Override
    public void requestFavoriteArticles(String nextUrl, final FavoriteArticleRequestCallback callback) {
        Call<SsoListResponse<FavoriteArticle>> call;
        // An empty nextUrl, as judged by StringUtils.isEmpty, requests the first page. Any other
        // value is fetched through getFavoriteArticlesPage, so passing back a returned next asks
        // for the page it names.
        if (StringUtils.isEmpty(nextUrl)) {
            call = ssoApiService.getFavoriteArticles();
        } else {
            call = ssoApiService.getFavoriteArticlesPage(nextUrl);
        }
        call.enqueue(new Callback<SsoListResponse<FavoriteArticle>>() {
            @Override
            public void onResponse(Call<SsoListResponse<FavoriteArticle>> call,
                                   Response<SsoListResponse<FavoriteArticle>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().getObjects(),
                            response.body().getMeta().getNext());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<SsoListResponse<FavoriteArticle>> call, Throwable t) {
                callback.onError();
            }
        });
    }
}
