/*
 * Event reporting a list scroll direction, either SCROLL_UP (0) or SCROLL_DOWN (1).
 */
package com.renmerel.activitys.event;

public class ListViewScrollEvent {

    public static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;

    public final int direction;

    public ListViewScrollEvent(final int direction) {
        this.direction = direction;
    }
}
