/*
 * Holds one lab interactive item (its kind, text, id, cover image, count and whether it was voted)
 * and lets it travel through Android Parcels. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them, because a Parcel is read back by position. CREATOR is the
 * hook the framework uses to rebuild instances and arrays.
 */
package com.renmerel.activitys.core.ui.lab.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Interactive implements Parcelable {


    public static final int TYPE_VOTE = 1;


    public static final int TYPE_QUESTION = 2;


    public static final int TYPE_TOPIC = 3;


    public static final int TYPE_SAY = 4;


    /**
     * Meant to hold one of the TYPE_ constants, but nothing in this class checks the value.
     */
    public int type;


    public String title;


    public String content;


    public long id;


    public String coverImg;


    public int count;


    public boolean voted;


    public Interactive() {
    }

    protected Interactive(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        id = in.readLong();
        coverImg = in.readString();
        count = in.readInt();
        // The flag travels as one byte, written as 1 for true and 0 for false, so any nonzero byte
        // reads back as true.
        voted = in.readByte() != 0;
    }

    public static final Creator<Interactive> CREATOR = new Creator<Interactive>() {
        @Override
        public Interactive createFromParcel(Parcel in) {
            return new Interactive(in);
        }

        @Override
        public Interactive[] newArray(int size) {
            return new Interactive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(id);
        dest.writeString(coverImg);
        dest.writeInt(count);
        dest.writeByte((byte) (voted ? 1 : 0));
    }
}
