/*
 * Event carrying one Comment in a public final field; null is not rejected.
 */
package com.renmerel.activitys.core.lab.event;

import com.renmerel.activitys.core.model.Comment;

public class TopicEvent {
  public final Comment comment;

  public TopicEvent(Comment comment) {
    this.comment = comment;
  }
}
