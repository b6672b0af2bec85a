// Stand-in for the AR SDK's ModelStatus: one dynamic model of an event, with its size, update time and local state.
package com.netease.insightar.entity;

public class ModelStatus {
    public enum State { UP_TO_DATE, NEED_UPDATE, OUT_OF_DATE }

    private String eventId;
    private String modelId;
    private String modelName;
    private long modelSize;
    private long updateTime;
    private State isUpToDate;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelSize(long modelSize) {
        this.modelSize = modelSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsUpToDate(State isUpToDate) {
        this.isUpToDate = isUpToDate;
    }
}
