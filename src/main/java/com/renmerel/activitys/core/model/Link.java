/*
 * Title and URL pair that can be written to and rebuilt from a Parcel.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Link implements Parcelable {
    /**
     * Parcelable looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel parcel) {
            return new Link(parcel);
        }

        @Override
        public Link[] newArray(int i) {
            return new Link[i];
        }
    };
    private String title;
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    public Link() {
    }

    /**
     * Reads url and then title, the same order writeToParcel writes them; changing only one side
     * would swap the two values.
     */
    protected Link(Parcel parcel) {
        this.url = parcel.readString();
        this.title = parcel.readString();
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.title);
    }
}
