/*
 * Signals a logout and carries a reason string, which may be null.
 */
package com.renmerel.activitys.core.event;

public class LogoutEvent {
    public final String reason;

    public LogoutEvent(String str) {
        this.reason = str;
    }
}
