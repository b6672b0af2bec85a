/*
 * Receives one page of the author's articles. It passes the page, the next-page cursor and the
 * refresh flag to the activity, then asks for likes of the page's articles. Any failure, including
 * a non-2xx status or an empty body, ends the loading state so scrolling can ask again, and shows
 * a toast.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.android.common.model.PagedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of an author's articles: the list takes it (a refresh replaces the list) and their likes
 * are fetched; a failed page ends the loading and says so.
 */
class ArticlePageCallback implements Callback<PagedList<Article>> {

    private final AuthorArticleListActivity activity;
    private final Context context;
    private final boolean refresh;

    ArticlePageCallback(AuthorArticleListActivity activity, Context context, boolean refresh) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Call<PagedList<Article>> call, Response<PagedList<Article>> response) {
        PagedList<Article> page = response.body();
        if (!response.isSuccessful() || page == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // A missing meta gives a null cursor, which stops further loadMore calls until a later
        // page brings a cursor again.
        String next = page.getMeta() == null ? null : page.getMeta().getNext();
        activity.onPageLoaded(page.getObjects(), next, refresh);
        // Skipped for a null or empty page, so fetchLikes never gets an empty list.
        if (page.getObjects() != null && !page.getObjects().isEmpty()) {
            activity.fetchLikes(page.getObjects());
        }
    }

    @Override
    public void onFailure(Call<PagedList<Article>> call, Throwable t) {
        // The list is left as it was; only the loading flag and the spinner are reset.
        activity.onLoadEnded();
        Toast.makeText(context, R.string.home_load_article_error, Toast.LENGTH_SHORT).show();
    }
}
