/*
 * Holds one author's job, name, avatar, description and post count, and can be flattened into an
 * Android Parcel and rebuilt from it. writeToParcel writes the five fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must stay in step. Gson binds the post count to the posts_count key and each other field to a
 * key with its own name.
 */
package com.renmerel.activitys.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuthorProfile$Author implements Parcelable {

    // Android calls the creator to rebuild authors from a Parcel.
    public static final Creator<AuthorProfile$Author> CREATOR = new Creator<AuthorProfile$Author>() {
        public final AuthorProfile$Author createFromParcel(final Parcel in) {
            return new AuthorProfile$Author(in);
        }

        // An array of nulls of the requested size; entries are filled in by the caller.
        public final AuthorProfile$Author[] newArray(final int size) {
            return new AuthorProfile$Author[size];
        }
    };

    private String job;
    private String name;
    private String avatar;
    private String description;

    /**
     * Gson fills this from the posts_count key; when the key is missing it stays 0.
     */
    @SerializedName("posts_count")
    private int postCount;

    public AuthorProfile$Author() {

    }

    /**
     * Reads job, name, avatar, description, then the int count, mirroring writeToParcel; Parcel
     * values carry no names, so a new field must go at the same position in both methods or every
     * later field shifts.
     */
    protected AuthorProfile$Author(final Parcel in) {
        job = in.readString();
        name = in.readString();
        avatar = in.readString();
        description = in.readString();
        postCount = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setJob(final String job) {
        this.job = job;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPostCount(final int postCount) {
        this.postCount = postCount;
    }

    /**
     * The flags argument is not used, so the output is the same for every flag value.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(job);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(description);
        dest.writeInt(postCount);
    }
}
