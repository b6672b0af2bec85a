/*
 * Immutable event carrying like state and a comment count for one id; the constructor takes an int
 * id and widens it into the long field, and both counts are ints rather than strings.
 */
package com.renmerel.activitys.event.data_sync;

public class MindDataSyncEvent {

    public final long id;
    public final boolean liked;
    public final int likeCount;
    public final int commentCount;

    public MindDataSyncEvent(final int id, final boolean liked, final int likeCount, final int commentCount) {
        this.id = id;
        this.liked = liked;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }
}
