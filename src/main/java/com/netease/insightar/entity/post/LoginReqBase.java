/*
 * Request body for login that adds a business id, an IMEI field and the device model to
 * BaseRequest. Every new object starts with the same defaults, and the setters can overwrite any
 * of them.
 */
package com.netease.insightar.entity.post;

import android.os.Build;

/**
 * Basic Model of user who want to login
 */

public class LoginReqBase extends BaseRequest{
    /**
     * phone IMEI
     */
    String imei;
    /**
     * phone Model
     */
    String model;

    String bizid;

    public LoginReqBase() {
        imei = "";
        // Build.MODEL is the model name Android reports for this device.
        this.model = Build.MODEL;
        this.bizid = "1001";
    }

    /**
     * Returns a new object on each call, not a shared one.
     */
    public static LoginReqBase getInstance(){
        return new LoginReqBase();
    }

    public String getBizid() {
        return bizid;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
