/*
 * Immutable event pairing a long id with a new comment count for that id.
 */
package com.renmerel.activitys.event.data_sync;

public class AllCommentDataSyncEvent {

    public final long id;
    public final int newCommentCount;

    public AllCommentDataSyncEvent(final long id, final int newCommentCount) {
        this.id = id;
        this.newCommentCount = newCommentCount;
    }
}
