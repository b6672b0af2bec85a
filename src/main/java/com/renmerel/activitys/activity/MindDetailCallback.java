/*
 * Receives the users who voted for a mind and fills the activity's allCreators list, the creators
 * section and its count, then shows the voters. Each answer replaces the list rather than
 * extending it.
 */
package com.renmerel.activitys.activity;

import android.content.Context;
import android.view.View;

import com.renmerel.activitys.model.bean.MindVotedUsers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A mind's votes: the voters fill the creators grid (the first window of them shown), which is
 * hidden while nobody voted. A failed call leaves the header as it was.
 */
class MindDetailCallback implements Callback<MindVotedUsers> {

    private final MindStoreActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;

    MindDetailCallback(MindStoreActivity activity, Context context, boolean refresh, boolean loadMore) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<MindVotedUsers> call, Response<MindVotedUsers> response) {
        MindVotedUsers detail = response.body();
        if (!response.isSuccessful() || detail == null || detail.getVotedUsers() == null
                || detail.getVotedUsers().isEmpty()) {
            return;
        }
        activity.allCreators.clear();
        activity.allCreators.addAll(detail.getVotedUsers());
        activity.creatorsLL.setVisibility(View.VISIBLE);
        // The title shows only the number: 7 voters give "7".
        activity.creatorsTitleTV.setText(String.valueOf(detail.getVotedUsers().size()));
        // Called after allCreators is refilled, so the shown voters come from the new list.
        activity.loadMoreCreators();
    }

    @Override
    public void onFailure(Call<MindVotedUsers> call, Throwable t) {
    }
}
