/*
 * Immutable event carrying an unread message count, stored exactly as given.
 */
package com.renmerel.activitys.event;

public class UnreadMsgEvent {

    public final int count;

    public UnreadMsgEvent(final int unreadNum) {
        this.count = unreadNum;
    }

}
