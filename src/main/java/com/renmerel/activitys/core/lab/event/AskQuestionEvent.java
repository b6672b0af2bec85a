/*
 * Event carrying one Post in a public final field; null is not rejected.
 */
package com.renmerel.activitys.core.lab.event;

import com.renmerel.activitys.core.model.Post;

public class AskQuestionEvent {

  public final Post post;

  public AskQuestionEvent(Post post) {
    this.post = post;
  }

}
