/*
 * Wraps a deserialized list of profile entries found under "objects". Each entry carries an avatar
 * link, nickname, numeric profile id and signature.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileList {

    @SerializedName("objects")
    private List<Profile2> objects;

    /**
     * Returns the stored list as it is, which stays null if nothing ever set it.
     */
    public List<Profile2> getObjects() {
        return objects;
    }

    public static class Profile2 {
        @SerializedName("avatar_link")
        private String avatarLink;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("profile_id")
        private int profileId;

        @SerializedName("signature")
        private String signature;

        /**
         * This constructor leaves profileId at 0 until setProfileId or deserialization fills it.
         */
        public Profile2(String avatarLink, String nickname, String signature) {
            this.avatarLink = avatarLink;
            this.nickname = nickname;
            this.signature = signature;
        }

        public String getAvatarLink() {
            return this.avatarLink;
        }

        public void setAvatarLink(String avatarLink) {
            this.avatarLink = avatarLink;
        }

        // Intentionally does nothing.
        public void setId(int id) {
        }

        public String getNickname() {
            return this.nickname;
        }

        public int getProfileId() {
            return this.profileId;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public String getSignature() {
            return this.signature;
        }

    }

}
