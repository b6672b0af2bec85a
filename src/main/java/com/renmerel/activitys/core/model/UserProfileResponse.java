/*
 * The outer class declares no fields of its own; only the nested request carries data.
 * UserProfileUpdateRequest is built once with all three values and has no setters, so a changed
 * profile needs a new instance.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/v5/wp/user-profile/; its nested request is the body that edits that profile.
 */
public class UserProfileResponse {

    /**
     * Editable part of the profile, sent with the same keys the profile list answers with.
     */
    public static class UserProfileUpdateRequest {
        @SerializedName("avatar_link")
        private String avatarLink;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("signature")
        private String signature;

        /**
         * All three parameters are strings, in the order avatar link, nickname, signature;
         * swapping two of them still compiles.
         */
        public UserProfileUpdateRequest(String avatarLink, String nickname, String signature) {
            this.avatarLink = avatarLink;
            this.nickname = nickname;
            this.signature = signature;
        }
    }
}
