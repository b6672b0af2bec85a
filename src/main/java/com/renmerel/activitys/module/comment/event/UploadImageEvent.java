package com.renmerel.activitys.module.comment.event;

import com.renmerel.activitys.module.comment.ui.activity.PendingImage;

/**
 * post upload results of the image
 */

public class UploadImageEvent {

  /**
   * The same object held in the activity's list, so receivers find it by identity.
   */
  public final PendingImage image;

  public UploadImageEvent(PendingImage image) {
    this.image = image;
  }
}
