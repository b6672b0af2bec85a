/*
 * Wraps a Post together with the list category it appears under, a folded flag and an index, and
 * carries all four through a Parcel. Its read accessors look through to the wrapped post. When no
 * post is set they return null, or -1 for the id. isAdvertisement is true only when the post
 * carries an Advertisement. Equality uses category and post only.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;

import app.util.ObjectUtils;

public class CategoryPost implements Parcelable {
    /**
     * A possible value for the public category field. Nothing here enforces which values category
     * holds.
     */
    public static final String CATEGORY_COLUMN = "column";

    public String category;
    public Post post;
    /**
     * folded and index are kept and parceled but play no part in equals.
     */
    public boolean folded;
    public int index;

    public CategoryPost() {
    }

    public CategoryPost(Post post) {
        this.post = post;
    }

    public CategoryPost(Post post, String category) {
        this.category = category;
        this.post = post;
    }

    /**
     * Reads in writeToParcel's order: category, post, folded as an int where 1 means true, then
     * index.
     */
    protected CategoryPost(Parcel dest) {
        category = dest.readString();
        post = dest.readParcelable(Post.class.getClassLoader());
        folded = dest.readInt() == 1;
        index = dest.readInt();
    }

    public Advertisement getAdvertisement() {
        return post != null ? post.getAdvertisement() : null;
    }

    public String getCoverImg() {
        return post != null ? post.getCoverImg() : null;
    }

    public String getDisplayStyle() {
        return post != null ? post.getDisplayStyle() : null;
    }

    /**
     * Returns -1 without a post, where Activities.getId uses 0 for the same case.
     */
    public long getId() {
        return this.post != null ? this.post.getId() : -1;
    }

    public String getTitle() {
        return this.post != null ? this.post.getTitle() : null;
    }

    public String getType() {
        return this.post != null ? this.post.getType() : null;
    }

    public boolean isAdvertisement() {
        return this.post != null && this.post.getAdvertisement() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeParcelable(post, flags);
        dest.writeInt(folded ? 1 : 0);
        dest.writeInt(index);
    }

    /**
     * Category is compared with TextUtils.equals, which treats two nulls as equal, and post with
     * ObjectUtils.equalsNullSafe. So two wrappers of the same post, one under category "column"
     * and one under null, are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CategoryPost
                && TextUtils.equals(this.category, ((CategoryPost) obj).category)
                && ObjectUtils.equalsNullSafe(this.post, ((CategoryPost) obj).post);
    }

    public static final Creator<CategoryPost> CREATOR = new Creator<CategoryPost>() {
        @Override
        public CategoryPost createFromParcel(Parcel in) {
            return new CategoryPost(in);
        }

        @Override
        public CategoryPost[] newArray(int size) {
            return new CategoryPost[size];
        }
    };


}
