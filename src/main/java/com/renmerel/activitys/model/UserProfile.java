/*
 * Holds a user's account data: ids, names, contact details, avatar fields, work details, a
 * signature, a timezone, a verified flag, and whether Weibo and Weixin are linked. Fields whose
 * key differs from the Java name carry an annotation with a snake_case key such as
 * telephone_number or avatar_link; avatarSource, nickname, verified, timezone, username, email,
 * company, position and signature have none. Each getter and setter passes values straight through
 * with no checks, so strings may be null, and numbers and flags stay 0 and false until set.
 */
package com.renmerel.activitys.model;

import com.google.a.a.c_2;

/**
 * Description:用户信息对象
 *
 */

public class UserProfile {


    private String avatarSource;
    @c_2(a = "telephone_number")
    private String phoneNumber;

    @c_2(a = "avatar_link")
    private String avatarLlink;

    private String nickname;

    /**
     * hasWeibo and weiboUid are separate values that nothing here keeps consistent, so a true flag
     * does not guarantee a non-null uid.
     */
    @c_2(a = "has_weibo")
    private boolean hasWeibo;

    @c_2(a = "weibo_uid")
    private String weiboUid;

    @c_2(a = "has_weixin")
    private boolean hasWeixin;

    /**
     * userId is a long while weiboUid is a String; the two ids are separate fields and are not
     * interchangeable.
     */
    @c_2(a = "user_id")
    private long userId;

    @c_2(a = "resource_uri")
    private String resourceUri;

    private boolean verified;

    /**
     * Stored as a plain int; no unit or range is checked here.
     */
    private int timezone;

    @c_2(a = "real_name")
    private String realName;

    private String username;

    private String email;

    private String company;

    private String position;

    private String signature;

    public String getAvatarLlink() {
        return avatarLlink;
    }

    public String getAvatarSource() {
        return avatarSource;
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

    public String getWeiboUid() {
        return weiboUid;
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

    public void setAvatarLlink(final String avatarLlink) {
        this.avatarLlink = avatarLlink;
    }

    public void setAvatarSource(final String avatarSource) {
        this.avatarSource = avatarSource;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setHasWeibo(final boolean hasWeibo) {
        this.hasWeibo = hasWeibo;
    }

    public void setHasWeixin(final boolean hasWeixin) {
        this.hasWeixin = hasWeixin;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public void setRealName(final String realName) {
        this.realName = realName;
    }

    public void setResourceUri(final String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    public void setTimezone(final int timezone) {
        this.timezone = timezone;
    }

    public void setUserId(final long userId) {
        this.userId = userId;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }

    public void setWeiboUid(final String weiboUid) {
        this.weiboUid = weiboUid;
    }
}
