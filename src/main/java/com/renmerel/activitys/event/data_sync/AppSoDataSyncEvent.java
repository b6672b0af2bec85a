/*
 * Immutable event carrying an id, liked flag and like count as a String; AppSoFragment applies
 * them to the first article with that id.
 */
package com.renmerel.activitys.event.data_sync;

public class AppSoDataSyncEvent {

    public final long id;
    public final boolean liked;
    public final String likeCount;

    public AppSoDataSyncEvent(long id, boolean liked, String likeCount) {
        this.id = id;
        this.liked = liked;
        this.likeCount = likeCount;
    }
}
