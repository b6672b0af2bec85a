/*
 * Holds an author's avatar address, description, position and name as plain mutable fields with
 * unchecked getters and setters, so each field stays null until its setter is called and any
 * value, including null or empty, is stored as given.
 */
package com.renmerel.activitys.model.js;

/**
 * 作者信息
 *
 */
public class Author {
    //头像地址
    private String avatar;
    //描述
    private String details;
    private String position;
    //名字
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public String getDetails() {
        return details;
    }

    public String getPosition() {
        return position;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
