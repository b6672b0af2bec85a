/*
 * Handles the answer to a request for all of an article's comments by writing into the activity's
 * allComments list, its title and its sorted view. A good body replaces the list wholesale and
 * redraws it in the current sortMode. A bad status or null body is routed through onFailure, so
 * both kinds of failure end the same way.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The article's comments: they replace the list, which is shown again in the sort chosen; a
 * failed load says so. Either way the refresh ends.
 */
class CommentsCallback implements Callback<List<Comment>> {

    private final AllCommentsActivity activity;
    private final Context context;
    /**
     * Handed to refreshComments on success; it chooses whether the redrawn list jumps to the top.
     */
    private final boolean scrollTop;

    CommentsCallback(AllCommentsActivity activity, Context context, boolean scrollTop) {
        this.activity = activity;
        this.context = context;
        this.scrollTop = scrollTop;
    }

    @Override
    public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
        // Stopped before anything else so the refresh ends even when the body proves unusable;
        // that branch then reaches onFailure, which stops it a second time.
        activity.stopRefreshing();
        List<Comment> comments = response.body();
        if (!response.isSuccessful() || comments == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        activity.allComments.clear();
        activity.allComments.addAll(comments);
        // The count comes from the list just received: 12 comments show the title string followed
        // by "(12)".
        activity.titleView.setText(context.getString(R.string.comment_list_title) + "(" + comments.size() + ")");
        activity.refreshComments(activity.sortMode, scrollTop);
    }

    @Override
    public void onFailure(Call<List<Comment>> call, Throwable t) {
        activity.stopRefreshing();
        Toast.makeText(context, R.string.load_fail_comment, Toast.LENGTH_SHORT).show();
    }
}
