/*
 * Contract for building and sharing card images: three builders return a Single emitting a card
 * Uri for a post plus a comment, vote or map; shareCard shares a Uri.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;
import android.net.Uri;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;

import io.reactivex.Single;

import java.util.Map;

public interface ShareCardRenderer {
    void shareCard(Uri cardUri, Context context);

    Single<Uri> createCommentCardUri(Post post, Comment comment);

    Single<Uri> createVoteCardUri(Post post, Vote vote);

    Single<Uri> createCardUriWithParams(Post post, Map<String, ? extends Object> map);
}
