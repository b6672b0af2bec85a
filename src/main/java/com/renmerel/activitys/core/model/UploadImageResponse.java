/*
 * Gson-mapped reply to an image upload. imageId is an Integer, so a missing or null image_id stays
 * null rather than becoming 0.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取图片上传的回包
 */
public class UploadImageResponse {
    /**
     * 图片ID
     */
    @SerializedName("image_id")
    public Integer imageId;
    /**
     * 图片上传成功后的图片链接
     */
    @SerializedName("image_link")
    public String imageLink;
    public String status;
}
