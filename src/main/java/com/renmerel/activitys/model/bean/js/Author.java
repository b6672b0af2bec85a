/*
 * Plain data holder for an author's avatar, details, position and username. Each field has one
 * getter and one setter, and there is no validation or defaulting, so every field stays null until
 * its setter runs.
 */
package com.renmerel.activitys.model.bean.js;

public class Author {
    private String avatar;
    private String details;
    private String position;
    private String username;

    public String getAvatar() {
        return this.avatar;
    }

    public String getDetails() {
        return this.details;
    }

    public String getPosition() {
        return this.position;
    }

    public String getUsername() {
        return this.username;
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
