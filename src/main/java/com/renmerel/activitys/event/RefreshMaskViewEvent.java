/*
 * Event with no payload that makes each subscribed fragment snapshot its list into the mask view.
 */
package com.renmerel.activitys.event;

public class RefreshMaskViewEvent {
    public RefreshMaskViewEvent() {
    }
}
