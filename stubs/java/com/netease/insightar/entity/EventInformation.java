// Stand-in for the AR SDK's EventInformation: an AR event's id, name, size, update time and screen orientation.
package com.netease.insightar.entity;

public class EventInformation {
    public enum ScreenOrientation { PORTRAIT, LANDSCAPE }

    private String eventId;
    private String eventName;
    private long eventSize;
    private long updateTime;
    private ScreenOrientation eventOrientation;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventSize(long eventSize) {
        this.eventSize = eventSize;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setEventOrientation(ScreenOrientation eventOrientation) {
        this.eventOrientation = eventOrientation;
    }
}
