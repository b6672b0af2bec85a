package com.renmerel.activitys.b;

import com.renmerel.activitys.core.model.ArticleMeta;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The gen-1 screens' stats call (path as in core's ApiService.loadArticleStats).
 */
public interface ApiService {

    /** Like counts and the reader's likes of the articles whose ids are joined by commas. */
    @GET("api/wp/article/stats/")
    Call<PagedList<ArticleMeta>> query(@Query("post_id__in") String ids);
}
