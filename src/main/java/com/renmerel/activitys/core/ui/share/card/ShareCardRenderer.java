package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;
import android.net.Uri;

import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;

import f.a.b0;

import java.util.Map;

/**
 * Builds share card images and shares them; the create methods emit the image Uri asynchronously.
 */
public interface ShareCardRenderer {
    void shareCard(Uri cardUri, Context context);

    b0<Uri> createCommentCardUri(Post post, Comment comment);

    b0<Uri> createVoteCardUri(Post post, Vote vote);

    b0<Uri> createCardUriWithParams(Post post, Map<String, ? extends Object> map);
}
