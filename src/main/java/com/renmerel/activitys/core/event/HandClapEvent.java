/*
 * Describes one clap: the id of the article clapped and the clapperId of the one who clapped.
 */
package com.renmerel.activitys.core.event;

public class HandClapEvent {
    public final long articleId;
    public final long clapperId;

    public HandClapEvent(long articleId, long clapperId) {
        this.articleId = articleId;
        this.clapperId = clapperId;
    }
}
