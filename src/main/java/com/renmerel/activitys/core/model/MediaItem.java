/*
 * Describes a media entry with a title, subtitle, remote URL, local path and optional in-memory
 * bitmap. It implements Parcelable so that it can be written to an Android Parcel and rebuilt from
 * one.
 */
package com.renmerel.activitys.core.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    private String title;
    private String subtitle;
    private String url;
    private String path;
    private Bitmap image;

    public MediaItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other would misalign every later field.
     */
    protected MediaItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        url = in.readString();
        path = in.readString();
        // The bitmap comes back through readParcelable with this class's loader, and is null if a
        // null image was written.
        image = in.readParcelable(MediaItem.class.getClassLoader());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeString(path);
        // A null image is allowed, because writeParcelable records it as null.
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
