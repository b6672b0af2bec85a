/*
 * Gson target for a list response from which only the "objects" array is taken.
 */
package com.renmerel.android.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list response read for its objects only; the page's "meta" is not read by its callers.
 */
public class ListMeta<T> {

    /**
     * Null when the JSON has no "objects" key.
     */
    @SerializedName("objects")
    private List<T> objects;

    public List<T> getObjects() {
        return objects;
    }
}
