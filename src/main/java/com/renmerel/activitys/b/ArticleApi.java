/*
 * Declares the older article calls: an article's flat comment list, pages of an author's articles,
 * one article, an author and related articles. Services come from ServiceFactory, so they carry
 * the stored token and call back on the main thread. The author-page path already holds limit=25.
 * Retrofit appends the query parameters after it and leaves out a null cursor.
 */
package com.renmerel.activitys.b;

import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.model.AuthorProfile;
import com.renmerel.activitys.model.Comment;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.js.RelatedArticle;
import com.renmerel.android.common.model.PagedList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The gen-1 article lists, on the older API's paths (api/v1.2/, as the mind store's comments).
 */
public interface ArticleApi {

    /**
     * Each call builds a new service with the base URL of that moment. A caller that makes many
     * requests can keep the result.
     */
    static ArticleApi getInstance() {
        return ServiceFactory.create(ArticleApi.class);
    }

    /** All comments of an article, flat, each with its depth. */
    @GET("api/v1.2/article/{id}/comment/")
    Call<List<Comment>> getComments(@Path("id") String postId, @Query("device_id") String deviceId);

    /** One page of an author's articles; a null cursor asks for the first page. */
    @GET("api/v5/wp/article/?limit=25")
    Call<PagedList<Article>> getAuthorArticles(@Query("author") String author, @Query("cursor") String cursor,
                                               @Query("device_id") String deviceId);

    /** One article. */
    @GET("api/v1.2/article/{id}/")
    Call<Article> getArticle(@Path("id") long id);

    /** An author's profile. */
    @GET("api/v1.2/author/{id}/")
    Call<AuthorProfile> getAuthor(@Path("id") String authorId);

    /** The articles related to one. */
    @GET("api/v1.2/article/{id}/related/")
    Call<PagedList<RelatedArticle>> getRelatedArticles(@Path("id") String id);
}
