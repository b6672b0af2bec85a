/*
 * Holds the Gson-mapped flags and nicknames for linked Weibo and WeChat accounts, filled from the
 * snake_case keys named in SerializedName, so a key missing from the JSON leaves its flag false
 * and its name null.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class AccountAssociationResponse {
    @SerializedName("has_weibo")
    private boolean hasWeibo;
    @SerializedName("has_weixin")
    private boolean hasWeixin;
    @SerializedName("weibo_nickname")
    private String wbName;
    @SerializedName("wechat_nickname")
    private String wxName;


    public String getWbName() {
        return wbName;
    }

    public String getWxName() {
        return wxName;
    }

    public boolean isHasWeibo() {
        return hasWeibo;
    }

    public boolean isHasWeixin() {
        return hasWeixin;
    }

    public void setHasWeibo(boolean hasWeibo) {
        this.hasWeibo = hasWeibo;
    }

    public void setHasWeixin(boolean hasWeixin) {
        this.hasWeixin = hasWeixin;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }
}
