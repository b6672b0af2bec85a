/*
 * Carries one Post in a final field to every event receiver.
 */
package com.renmerel.activitys.module.author.event;

import com.renmerel.activitys.core.model.Post;

/**
 * play video message
 */

public class PlayVideoEvent {

  public final Post post;

  public PlayVideoEvent(Post post) {
    this.post = post;
  }
}
