/*
 * Abstract base whose constructor sets the final author_source value for subclasses.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public abstract class SourceModel {

    @SerializedName("author_source")
    public final String source;

    public SourceModel() {
        source = "nacl_android";
    }
}
