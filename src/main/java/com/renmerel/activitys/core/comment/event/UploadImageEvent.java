/*
 * Event object that carries a single LinkInfo in a final field.
 */
package com.renmerel.activitys.core.comment.event;

import com.renmerel.activitys.core.link.LinkInfo;

public class UploadImageEvent {

    public final LinkInfo image;

    public UploadImageEvent(LinkInfo image) {
        this.image = image;
    }
}
