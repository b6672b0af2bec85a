/*
 * Event carrying one of four scale animation phases; BaseFragment swaps its live list and a
 * snapshot mask at the start and end of scaling up and of scaling down.
 */
package com.renmerel.activitys.event;

public class ScaleAnimEvent {
    public static final int SCALE_UP_START = 0;
    public static final int SCALE_UP_END = 1;
    public static final int SCALE_DOWN_START = 2;
    public static final int SCALE_DOWN_END = 3;

    public final int scaleAnimStatus;

    public ScaleAnimEvent(int scaleAnimStatus) {
        this.scaleAnimStatus = scaleAnimStatus;
    }
}
