/*
 * Gson-mapped wrapper whose nested data object holds a content string; getDataContent returns null
 * when data is absent.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;
import com.renmerel.android.common.annotation.Model;

@Model
public class PostContent {
    @SerializedName("data")
    public Data data;

    @Model
    public class Data {
        @SerializedName("content")
        public String content;
    }

    public String getDataContent() {
        return this.data != null ? this.data.content : null;
    }
}
