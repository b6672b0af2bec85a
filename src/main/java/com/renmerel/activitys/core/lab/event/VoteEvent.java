package com.renmerel.activitys.core.lab.event;

import b.e.b.j;
import b.h_2;

import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Vote;

/**
 * Event pairing a post with a vote cast on it. Both are required to be non-null.
 */
@h_2
public final class VoteEvent {

  private final Post post;

  private final Vote vote;

  public VoteEvent(Post post, Vote vote) {
    j.b(post, "post");
    j.b(vote, "vote");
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
