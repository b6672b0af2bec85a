/*
 * Toggles the reader's vote on a mind. The request is chosen from the current state, then the
 * local Mind, the button background, the count colour and text, and shouldSyncData all change at
 * once, and the request is sent in the background.
 */
package com.renmerel.activitys.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renmerel.activitys.R;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.model.bean.Mind;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The vote button: votes for the mind, or takes the vote back, at the server; the button and its
 * count change at once, and the list the screen came from is told when it closes.
 */
class VoteClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;
    private final Mind mind;

    VoteClickListener(MindStoreActivity activity, Mind mind) {
        this.activity = activity;
        this.mind = mind;
    }

    @Override
    public void onClick(View v) {
        ApiService api = ServiceFactory.create(ApiService.class);
        String id = String.valueOf(mind.getId());
        // The call must be picked before the flag flips: a mind already voted gets cancelLikeMind,
        // otherwise likeMind with an empty map.
        Call<Void> call = mind.isVoted() ? api.cancelLikeMind(id) : api.likeMind(id, Collections.emptyMap());
        mind.setVoted(!mind.isVoted());
        // Reads the new flag: a vote on a count of 5 gives 6, and taking the vote back gives 4.
        mind.setVoteCount(mind.getVoteCount() + (mind.isVoted() ? 1 : -1));
        // Set on every tap, even when a second tap restores the first state.
        activity.shouldSyncData = true;
        activity.voteLL.setBackgroundResource(mind.isVoted() ? R.drawable.bg_vote_voted : R.drawable.bg_vote);
        activity.voteCountTV.setTextColor(ContextCompat.getColor(activity,
                mind.isVoted() ? R.color.vote_tv_voted : R.color.new_menu_text));
        activity.voteCountTV.setText(mind.getVoteCount() + "");
        // enqueue returns at once and sends the request in the background, after the screen has
        // already changed.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
