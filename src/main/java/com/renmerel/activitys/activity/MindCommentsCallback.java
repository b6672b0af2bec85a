/*
 * Receives a page of comments on a mind, merges it into the activity's comments list and notifies
 * the comment adapter. Whether a page replaces or extends the list is fixed by the refresh flag
 * when the callback is built. A bad status, a null body or null objects go to onFailure, so they
 * show the same toast as a network error.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.widget.Toast;

import com.renmerel.activitys.R;
import com.renmerel.activitys.model.MindComment;
import com.renmerel.activitys.model.bean.SsoListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of a mind's comments: a refresh replaces the list, a further page is added to it; a
 * failed load says so.
 */
class MindCommentsCallback implements Callback<SsoListResponse<MindComment>> {

    private final MindStoreActivity activity;
    private final Context context;
    private final boolean showLoading;
    private final boolean loadMore;
    private final boolean refresh;

    MindCommentsCallback(MindStoreActivity activity, Context context, boolean showLoading, boolean loadMore,
                         boolean refresh) {
        this.activity = activity;
        this.context = context;
        this.showLoading = showLoading;
        this.loadMore = loadMore;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Call<SsoListResponse<MindComment>> call, Response<SsoListResponse<MindComment>> response) {
        SsoListResponse<MindComment> page = response.body();
        if (!response.isSuccessful() || page == null || page.getObjects() == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // Without refresh the page is appended, so receiving the same page twice this way lists
        // its comments twice.
        if (refresh) {
            activity.comments.clear();
        }
        activity.comments.addAll(page.getObjects());
        // Notified once, after any clearing and adding are done.
        activity.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<SsoListResponse<MindComment>> call, Throwable t) {
        // Reached both from Retrofit on network errors and directly from onResponse.
        Toast.makeText(context, R.string.load_fail_comment, Toast.LENGTH_SHORT).show();
    }
}
