/*
 * Gson-mapped result of a geo position lookup: a weather key, a localized place name, and a parent
 * city object with no fields.
 */
package com.renmerel.activitys.core.weather;

import com.google.gson.annotations.SerializedName;
import com.renmerel.android.common.annotation.Model;

@Model
public class GeoPositionResponse {

    // 天气key
    @SerializedName("Key")
    public String key;
    // 地址名
    @SerializedName("LocalizedName")
    public String location;

    // 父节点
    @SerializedName("ParentCity")
    public ParentCity parentCity;

    public static class ParentCity {

    }
}
