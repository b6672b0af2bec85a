/*
 * Wraps an author-profile response as BaseResponse plus a data payload of AuthorInfo, with
 * postsCount mapped from posts_count. AuthorInfo is also Parcelable, so it can be handed between
 * Android components. Its Parcel constructor reads the six fields in the same order writeToParcel
 * writes them: job, name, avatar, description, postsCount, type.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.model.bean.BaseResponse;

public class AuthorProfile extends BaseResponse {

    /**
     * Null until it is set or deserialized.
     */
    private AuthorInfo data;

    public AuthorInfo getData() {
        return data;
    }

    public void setData(AuthorInfo data) {
        this.data = data;
    }

    public static class AuthorInfo implements Parcelable {
        private String job;
        private String name;
        private String avatar;
        private String description;

        @SerializedName("posts_count") private int postsCount;

        private int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.job);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeString(this.description);
            dest.writeInt(this.postsCount);
            dest.writeInt(this.type);
        }

        /**
         * Builds a Guava MoreObjects string of all six fields. The label for postsCount is written
         * as postCount.
         */
        @Override
        public String toString() {
            com.google.common.base.MoreObjects.ToStringHelper helper = com.google.common.base.MoreObjects.toStringHelper(AuthorInfo.class);
            helper.add("type", type);
            helper.add("job", job);
            helper.add("name", name);
            helper.add("avatar", avatar);
            helper.add("description", description);
            helper.add("postCount", postsCount);
            return helper.toString();
        }

        public AuthorInfo() {
        }

        /**
         * Reads in writeToParcel's order. A change to one side must be mirrored on the other, or
         * later fields read the wrong values.
         */
        protected AuthorInfo(Parcel in) {
            this.job = in.readString();
            this.name = in.readString();
            this.avatar = in.readString();
            this.description = in.readString();
            this.postsCount = in.readInt();
            this.type = in.readInt();
        }

        public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
            @Override
            public AuthorInfo createFromParcel(Parcel source) {
                return new AuthorInfo(source);
            }

            @Override
            public AuthorInfo[] newArray(int size) {
                return new AuthorInfo[size];
            }
        };
    }
}
