/*
 * Request body carrying one report reason. The field is final, so the reason is fixed when the
 * object is built. The REASON_ constants are the reason strings defined here.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

public class ReportCommentReq {

    @SerializedName("reason")
    public final String reason;

    public ReportCommentReq(String reason) {
        this.reason = reason;
    }


    public static final String REASON_PORN = "pornographic_information";
    public static final String REASON_AD = "advertising_information";
    public static final String REASON_POLITICS = "the_subject_of_politics";
    public static final String REASON_ILLGAL = "illegal_information";
}
