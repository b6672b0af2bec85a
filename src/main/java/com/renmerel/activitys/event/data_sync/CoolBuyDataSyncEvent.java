/*
 * Immutable event carrying an id, a liked flag and a like count kept as a String, for syncing like
 * state by id.
 */
package com.renmerel.activitys.event.data_sync;

public class CoolBuyDataSyncEvent {

    public final long id;
    public final boolean liked;
    public final String likeCount;

    public CoolBuyDataSyncEvent(long id, boolean liked, String likeCount) {
        this.id = id;
        this.liked = liked;
        this.likeCount = likeCount;
    }
}
