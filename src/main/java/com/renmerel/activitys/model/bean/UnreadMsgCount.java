/*
 * Holds the count a deserializer fills; it is 0 when the answer has none.
 */
package com.renmerel.activitys.model.bean;

/**
 * The number of the user's unread messages.
 */
public class UnreadMsgCount {

    private int count;

    public int getCount() {
        return count;
    }
}
