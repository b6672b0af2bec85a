/*
 * Loads article data over HTTP by turning each ArticleSource request into an asynchronous Retrofit
 * call and mapping the outcome onto the caller's RequestCallback. Article bodies, related,
 * category and author lists and author profiles go through ApiHelper and need status 1 in the body
 * to count as success. Comments and article metadata go through an ApiService built by
 * ServiceFactory and only need a successful HTTP code. HTTP errors, rejected statuses and
 * transport failures all end in the same onError with no detail. getInstance creates the single
 * shared instance lazily.
 */
package com.renmerel.activitys.model.source.article;

import com.renmerel.activitys.api.ApiHelper;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.model.bean.ArticleMeta;
import com.renmerel.activitys.model.bean.ArticleResponse;
import com.renmerel.activitys.model.bean.AuthorProfile;
import com.renmerel.activitys.model.bean.Comment;
import com.renmerel.activitys.model.bean.ListResponse;
import com.renmerel.activitys.model.bean.SsoListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleSourceImpl implements ArticleSource {

    private ApiHelper apiHelper;
    private ApiService apiService;
    private static ArticleSourceImpl INSTANCE;

    private ArticleSourceImpl() {
        apiHelper = ApiHelper.getInstance();
        apiService = ServiceFactory.create(ApiService.class);
    }

    /**
     * Builds the instance on first use, so both API clients are created once and then reused by
     * every request method.
     */
    public static ArticleSourceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ArticleSourceImpl();
        }
        return INSTANCE;
    }

    @Override
    public void requestLikeCount(long articleId, final RequestCallback<ArticleMeta> callback) {
        // Uses the same metadata endpoint as requestArticleMeta but narrows the list to its first
        // entry. The long id is turned into text, so 42 becomes "42".
        apiService.getArticleMeta(Long.toString(articleId)).enqueue(new Callback<SsoListResponse<ArticleMeta>>() {
            @Override
            public void onResponse(Call<SsoListResponse<ArticleMeta>> call,
                                   Response<SsoListResponse<ArticleMeta>> response) {
                // A code outside the 2xx range skips the body and goes straight to onError.
                if (response.isSuccessful()) {
                    List<ArticleMeta> ArticleMetas = response.body().getObjects();
                    // A null or empty objects list is reported as onError rather than
                    // onSuccess(null). With three entries, only the one at index 0 reaches the
                    // caller.
                    if (ArticleMetas != null && ArticleMetas.size() > 0) {
                        callback.onSuccess(ArticleMetas.get(0));
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<SsoListResponse<ArticleMeta>> call, Throwable t) {
                // onFailure covers transport problems, such as no connection or a cancelled call,
                // and reports them the same way as an HTTP error.
                callback.onError();
            }
        });
    }

    @Override
    public void requestArticle(long articleId, final RequestCallback<Article> callback) {
        // enqueue returns at once and the callback fires later, so the caller has no data yet when
        // requestArticle returns.
        apiHelper.getArticle(articleId).enqueue(new Callback<ArticleResponse>() {
            @Override
            public void onResponse(Call<ArticleResponse> call, Response<ArticleResponse> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP code is not enough: the body's own status must equal 1.
                    // With status 0, for example, an HTTP 200 response is still reported as an
                    // error.
                    if (response.body().getStatus() == 1) {
                        callback.onSuccess(response.body().getData());
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ArticleResponse> call, Throwable t) {
                callback.onError();
            }
        });
    }

    @Override
    public void requestRelatedArticles(long articleId, final RequestCallback<List<Article>> callback) {
        // Uses the same two-level check as requestArticle, HTTP success and then body status 1,
        // before the data list is handed on.
        apiHelper.getRelatedArticles(Long.toString(articleId)).enqueue(new Callback<ListResponse<Article>>() {
            @Override
            public void onResponse(Call<ListResponse<Article>> call,
                                   Response<ListResponse<Article>> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        callback.onSuccess(response.body().getData());
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ListResponse<Article>> call, Throwable t) {
                callback.onError();
            }
        });
    }

    @Override
    public void requestComments(String articleId, final RequestCallback<SsoListResponse<Comment>> callback) {
        // Unlike the ApiHelper-backed methods, this passes the whole response body, wrapper
        // included, and checks nothing beyond the HTTP code.
        apiService.getComments(articleId).enqueue(new Callback<SsoListResponse<Comment>>() {
            @Override
            public void onResponse(Call<SsoListResponse<Comment>> call,
                                   Response<SsoListResponse<Comment>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<SsoListResponse<Comment>> call, Throwable t) {
                callback.onError();
            }
        });
    }

    @Override
    public void requestArticleMeta(String articleId, final RequestCallback<List<ArticleMeta>> callback) {
        apiService.getArticleMeta(articleId).enqueue(new Callback<SsoListResponse<ArticleMeta>>() {
            @Override
            public void onResponse(Call<SsoListResponse<ArticleMeta>> call,
                                   Response<SsoListResponse<ArticleMeta>> response) {
                if (response.isSuccessful()) {
                    // The objects list is forwarded as is, so an empty list arrives through
                    // onSuccess instead of onError. Compare requestLikeCount, which rejects it.
                    callback.onSuccess(response.body().getObjects());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<SsoListResponse<ArticleMeta>> call, Throwable t) {
                callback.onError();
            }
        });
    }

    @Override
    public void requestCategoryArticles(String slug, String stamp,
                                        final RequestCallback<List<Article>> callback) {
        // The current time in milliseconds is sent as a third string argument next to slug and
        // stamp, so two otherwise identical calls carry different values.
        apiHelper.getCategoryArticles(slug, stamp, Long.toString(System.currentTimeMillis()))
                .enqueue(new Callback<ListResponse<Article>>() {
                    @Override
                    public void onResponse(Call<ListResponse<Article>> call,
                                           Response<ListResponse<Article>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                callback.onSuccess(response.body().getData());
                            } else {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ListResponse<Article>> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    @Override
    public void requestAuthorArticles(String authorId, String stamp,
                                      final RequestCallback<List<Article>> callback) {
        // Mirrors requestCategoryArticles, with authorId in place of slug, including the
        // current-time argument and the status-1 check.
        apiHelper.getAuthorArticles(authorId, stamp, Long.toString(System.currentTimeMillis()))
                .enqueue(new Callback<ListResponse<Article>>() {
                    @Override
                    public void onResponse(Call<ListResponse<Article>> call,
                                           Response<ListResponse<Article>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                callback.onSuccess(response.body().getData());
                            } else {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ListResponse<Article>> call, Throwable t) {
                        callback.onError();
                    }
                });
    }

    @Override
    public void requestAuthorProfile(String authorId,
                                     final RequestCallback<AuthorProfile.Author> callback) {
        // Unwraps the AuthorProfile response to its Author data only when the body status is 1.
        apiHelper.getAuthorProfile(authorId).enqueue(new Callback<AuthorProfile>() {
            @Override
            public void onResponse(Call<AuthorProfile> call, Response<AuthorProfile> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        callback.onSuccess(response.body().getData());
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<AuthorProfile> call, Throwable t) {
                callback.onError();
            }
        });
    }
}
