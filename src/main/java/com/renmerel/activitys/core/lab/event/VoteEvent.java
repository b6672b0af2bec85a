package com.renmerel.activitys.core.lab.event;

import kotlin.jvm.internal.Intrinsics;
// import b.h_2; (kotlin.Metadata, written only by the Kotlin compiler)

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;

/**
 * Event pairing a post with a vote cast on it. Both are required to be non-null.
 */
// @h_2
public final class VoteEvent {

  private final Post post;

  private final Vote vote;

  public VoteEvent(Post post, Vote vote) {
    Intrinsics.checkParameterIsNotNull(post, "post");
    Intrinsics.checkParameterIsNotNull(vote, "vote");
    this.post = post;
    this.vote = vote;
  }

  public final Post getPost() {
    return post;
  }

  public final Vote getVote() {
    return vote;
  }
}
