/*
 * An event object holding the one post to play; the post is fixed at construction.
 */
package com.renmerel.activitys.core.ui.column;

import com.renmerel.activitys.core.model.Post;

public final class PlayVideoEvent {
   private final Post post;

   public PlayVideoEvent(Post post) {
      this.post = post;
   }

   public final Post getPost() {
      return this.post;
   }
}
