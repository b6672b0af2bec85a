package com.renmerel.activitys.b;

import com.renmerel.activitys.model.bean.Article;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The gen-1 article lists.
 */
public interface ArticleApi {

    /** One page of an author's articles; a null cursor asks for the first page. */
    @GET("api/v5/wp/article/?limit=25")
    Call<PagedList<Article>> getAuthorArticles(@Query("author") String author, @Query("cursor") String cursor,
                                               @Query("device_id") String deviceId);
}
