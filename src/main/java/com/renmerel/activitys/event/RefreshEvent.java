/*
 * Event that starts or completes a refresh; className names one fragment, and BaseFragment
 * compares it with its own simple name.
 */
package com.renmerel.activitys.event;

public class RefreshEvent {

    public static final int REFRESH_START = 0;
    public static final int REFRESH_COMPLETE = 1;

    public final int flag;
    public final String className;

    public RefreshEvent(final int flag, String className) {
        this.flag = flag;
        this.className = className;
    }
}
