/*
 * Immutable event holding one Post, assigned in the constructor and returned by getPost.
 */
package com.renmerel.activitys.core.event;

import b.e.b.j;
import b.h_2;

import com.renmerel.activitys.core.model.Post;

@h_2
public final class PlayVideoEvent {

  private final Post post;

  public PlayVideoEvent(Post post) {
    j.b(post, "post");
    this.post = post;
  }

  public final Post getPost() {
    return post;
  }
}
