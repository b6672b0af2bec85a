/*
 * User profile read from JSON by Gson, with plain getters and setters for most fields. Fields
 * without @SerializedName take their JSON key from the Gson instance's naming policy. Two helpers
 * split the stored phone number into a numeric country code and the remaining part using one
 * shared pattern. The avatar link is also normalized on read. Setting phoneNumber changes what
 * both phone helpers return, since they parse it on every call.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;
import app.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户资料类
 */
public class Profile {

    /**
     * An optional plus sign, then digits as group 1, a hyphen, and at least one character of any
     * kind as group 2. Because \d+ cannot consume a hyphen, the first hyphen splits the value. For
     * example, "+86-138-0000" gives group 1 "86" and group 2 "138-0000". A number with no hyphen,
     * such as "13800000000", does not match.
     */
    private static final Pattern PHONE_REGEX = Pattern
            .compile("\\+?(\\d+)-(.+)");

    @SerializedName("avatar_link")
    private String avatarLink;
    @SerializedName("avatar_source")
    private String avatarSource;
    private String badge;
    private String company;
    private String email;
    @SerializedName("has_weibo")
    private boolean hasWeibo;
    @SerializedName("has_weixin")
    private boolean hasWeixin;
    private String nickname;
    @SerializedName("telephone_number")
    private String phoneNumber;
    private String position;
    private long profileId;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("resource_uri")
    private String resourceUri;
    private String signature;
    private int timezone;
    @SerializedName("user_id")
    private long userId;
    private String username;
    @SerializedName("verified")
    private boolean verified;
    @SerializedName("weibo_uid")
    private String weiboUid;
    @SerializedName("weixin_nickname")
    private String wxName;
    @SerializedName("weibo_nickname")
    private String wbName;

    /**
     * The raw field passes through StringUtils.trimToNull. The setter stores the value unchanged,
     * so only this getter applies the normalization.
     */
    public String getAvatarLink() {
        return StringUtils.trimToNull(avatarLink);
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

    /**
     * Returns group 1 of the phone pattern as an Integer. It returns null when the phone is null,
     * the pattern does not match, or the digits overflow an int. For example, "+86-1380000" gives
     * 86, while "99999999999-1" makes Integer.valueOf throw, the exception is swallowed, and the
     * result is null.
     */
    public Integer getPhoneCountryCode() {
        String phone = getPhoneNumber();
        if (phone != null) {
            Matcher matcher = PHONE_REGEX.matcher(phone);
            if (matcher.matches()) {
                try {
                    int countryCode = Integer.valueOf(matcher.group(1));
                    return Integer.valueOf(countryCode);
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public long getProfileId() {
        return profileId;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns everything after the first hyphen, for example "1380000" from "+86-1380000". Unlike
     * getPhoneCountryCode, it does not check the digit part for overflow, so a huge country code
     * still yields the remainder. Returns null for a null or non-matching number.
     */
    public String getRelativePhone() {
        String phone = getPhoneNumber();
        if (phone != null) {
            Matcher matcher = PHONE_REGEX.matcher(phone);
            if (matcher.matches()) {
                return matcher.group(2);
            }
        }
        return null;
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

    public void setAvatarLink(String avatarLink) {
        this.avatarLink = avatarLink;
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

    public void setProfileId(long profileId) {
        this.profileId = profileId;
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
