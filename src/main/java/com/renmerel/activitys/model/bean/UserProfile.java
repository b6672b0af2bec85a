/*
 * Holds a user's profile as parsed by Gson, with snake_case JSON keys such as user_id and
 * avatar_link mapped through @SerializedName and the remaining fields matched by name. It has no
 * logic beyond getters and setters, and it is the type behind Moment's creator and action target.
 * Missing numeric or boolean keys leave their fields at 0 or false.
 */
package com.renmerel.activitys.model.bean;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    /**
     * The field and its accessors are spelled avatarLlink; renaming the field keeps parsing intact
     * because the JSON key comes from the annotation, but callers of getAvatarLlink must change
     * too.
     */
    @SerializedName("avatar_link")
    private String avatarLlink;
    @SerializedName("resource_uri")
    private String resourceUri;
    @SerializedName("avatar_source")
    private String avatarSource;
    /**
     * A long here, while AuthInfo keeps its user id as a String; nothing in this code converts
     * between the two.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName("telephone_number")
    private String phoneNumber;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("weibo_uid")
    private String weiboUid;
    @SerializedName("weixin_nickname")
    private String wxName;
    @SerializedName("weibo_nickname")
    private String wbName;
    /**
     * Both flags default to false when their keys are absent, so false cannot be told apart from
     * missing data.
     */
    @SerializedName("has_weixin")
    private boolean hasWeixin;
    @SerializedName("has_weibo")
    private boolean hasWeibo;
    /**
     * Fields from here down have no annotation, so their JSON keys must equal the field names
     * exactly, for example nickname or timezone.
     */
    private String signature;
    private String email;
    private String company;
    private String nickname;
    private String position;
    private String badge;
    private String username;
    private boolean verified;
    /**
     * Kept as the int received; this class applies no unit or conversion to it.
     */
    private int timezone;

    public String getAvatarLlink() {
        return avatarLlink;
    }

    public String getAvatarSource() {
        return avatarSource;
    }

    public String getBadge() {
        return badge;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public String getRealName() {
        return realName;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getSignature() {
        return signature;
    }

    public int getTimezone() {
        return timezone;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWbName() {
        return wbName;
    }

    public String getWeiboUid() {
        return weiboUid;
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

    public boolean isVerified() {
        return verified;
    }

    public void setAvatarLlink(String avatarLlink) {
        this.avatarLlink = avatarLlink;
    }

    public void setAvatarSource(String avatarSource) {
        this.avatarSource = avatarSource;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasWeibo(boolean hasWeibo) {
        this.hasWeibo = hasWeibo;
    }

    public void setHasWeixin(boolean hasWeixin) {
        this.hasWeixin = hasWeixin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public void setWeiboUid(String weiboUid) {
        this.weiboUid = weiboUid;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }
}
