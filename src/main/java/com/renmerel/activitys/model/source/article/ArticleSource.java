/*
 * Declares the asynchronous contract for loading article data: article bodies, related, category
 * and author lists, comments, like counts, metadata and author profiles. Each request method
 * returns nothing and reports through a RequestCallback, whose onError carries no cause.
 */
package com.renmerel.activitys.model.source.article;

import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.bean.ArticleMeta;
import com.renmerel.activitys.model.bean.AuthorProfile;
import com.renmerel.activitys.model.bean.Comment;
import com.renmerel.activitys.model.bean.SsoListResponse;

import java.util.List;

public interface ArticleSource {

    interface RequestCallback<T> {

        void onSuccess(T data);

        void onError();

    }

    /**
     * Yields a single ArticleMeta for a numeric id, while requestArticleMeta below yields the
     * whole list for a String id.
     */
    void requestLikeCount(long articleId, RequestCallback<ArticleMeta> callback);

    void requestArticle(long articleId, RequestCallback<Article> callback);

    void requestRelatedArticles(long articleId, RequestCallback<List<Article>> callback);

    void requestComments(String articleId, RequestCallback<SsoListResponse<Comment>> callback);

    void requestArticleMeta(String articleId, RequestCallback<List<ArticleMeta>> callback);

    void requestCategoryArticles(String slug, String stamp, RequestCallback<List<Article>> callback);

    void requestAuthorArticles(String authorId, String stamp, RequestCallback<List<Article>> callback);

    void requestAuthorProfile(String authorId, RequestCallback<AuthorProfile.Author> callback);
}
