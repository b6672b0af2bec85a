/*
 * Generic wrapper that Gson fills from the objects array; T can be resolved only when the caller
 * deserializes with the full parameterized type.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Per-item statistics of a batch request, one entry per requested id.
 */
public class StatsResponse<T> {

    @SerializedName("objects")
    private List<T> stats;

    public List<T> getStats() {
        return stats;
    }
}
