/*
 * Handles the list of an article's comments for the article screen, filling the activity's
 * comments and hotComments lists and its count views. The full list is kept in server order, and a
 * separate copy is sorted by likes to pick the hot ones, so sorting never reorders
 * activity.comments. Only a successful, non-null body changes anything.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.view.View;

import com.renmerel.activitys.model.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The article's comments: kept for the full list, counted in the bottom bar and on the page, and
 * the most liked three shown on the page as its hot comments. A failed call leaves the page as it
 * was.
 */
class LikeCallback implements Callback<List<Comment>> {

    private final ArticleActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;

    LikeCallback(ArticleActivity activity, Context context, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
        List<Comment> comments = response.body();
        if (!response.isSuccessful() || comments == null) {
            return;
        }
        activity.comments.clear();
        activity.comments.addAll(comments);
        activity.commentCount = comments.size();
        // The count badge is gone when there are no comments and shows the number otherwise.
        activity.commentCountView.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        activity.commentCountView.setText(activity.commentCount + "");
        activity.updateCommentCount(activity.commentCount);
        List<Comment> hot = new ArrayList<>(comments);
        // Descending by like count; Collections.sort is stable, so comments with equal likes keep
        // their server order.
        Collections.sort(hot, (a, b) -> Integer.compare(b.getLikeCount(), a.getLikeCount()));
        activity.hotComments.clear();
        // At most three: likes 2, 9, 5 and 1 give 9, 5 and 2; a list of two keeps both, and an
        // empty list gives none.
        activity.hotComments.addAll(hot.subList(0, Math.min(3, hot.size())));
        activity.renderHotComments(activity.hotComments, activity.commentCount);
    }

    @Override
    public void onFailure(Call<List<Comment>> call, Throwable t) {
    }
}
