/*
 * Event with no payload whose type alone tells subscribers a logout happened.
 */
package com.renmerel.activitys.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
