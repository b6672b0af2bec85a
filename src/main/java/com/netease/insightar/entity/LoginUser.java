package com.netease.insightar.entity;

/**
 * Basic Model of User
 */

public class LoginUser {

    /**
     * Account of current user
     */
    String appKey;
    /**
     * Password of current user which correspond to account
     */
    String appSecret;

    /**
     * BundleId of your App
     */
    String bundleId;

    /**
     * The username and password arguments are stored as the app key and app secret, so the getters
     * return those same values.
     */
    public LoginUser(String username, String password, String bundleId) {
        this.appKey = username;
        this.appSecret = password;
        this.bundleId = bundleId;
    }

    /**
     * function: to get Password
     * @return password
     */
    public String getPassword() {
        return appSecret;
    }

    /**
     * function: to get username
     * @return username
     */
    public String getUsername() {
        return appKey;
    }

    /**
     * function: to set password
     * @param pass which refer to one username
     */
    public void setPassword(String pass) {
        this.appSecret = pass;
    }

    /**
     * function: to set account
     * @param name for login
     */
    public void setUsername(String name) {
        this.appKey = name;
    }
}
