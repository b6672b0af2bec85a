/*
 * Handles the author-profile fetch. On a good response it stores the profile data on the activity,
 * copies the avatar, description, job and name into the Author it was given, and renders that
 * Author. A non-2xx status, an empty body, missing data or a network failure all return without
 * touching the activity or the Author.
 */
package com.renmerel.activitys.activity;

import android.content.Context;

import com.renmerel.activitys.model.AuthorProfile;
import com.renmerel.activitys.model.AuthorProfile$Author;
import com.renmerel.activitys.model.js.Author;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The article's author: kept by the screen and shown on the page. A failed call shows no author. */
class AuthorCallback implements Callback<AuthorProfile> {

    private final ArticleActivity activity;
    private final Context context;
    private final boolean refresh;
    private final boolean loadMore;
    private final String authorId;
    /**
     * Changed in place; the caller's object is the one that gets rendered.
     */
    private final Author author;

    AuthorCallback(ArticleActivity activity, Context context, boolean refresh, boolean loadMore, String authorId,
                   Author author) {
        this.activity = activity;
        this.context = context;
        this.refresh = refresh;
        this.loadMore = loadMore;
        this.authorId = authorId;
        this.author = author;
    }

    @Override
    public void onResponse(Call<AuthorProfile> call, Response<AuthorProfile> response) {
        AuthorProfile profile = response.body();
        if (!response.isSuccessful() || profile == null || profile.getData() == null) {
            return;
        }
        AuthorProfile$Author data = profile.getData();
        activity.author = data;
        // Description maps to details and job maps to position; the Author's other fields keep
        // their earlier values.
        author.setAvatar(data.getAvatar());
        author.setDetails(data.getDescription());
        author.setPosition(data.getJob());
        author.setUsername(data.getName());
        activity.renderAuthor(author);
    }

    @Override
    public void onFailure(Call<AuthorProfile> call, Throwable t) {
    }
}
