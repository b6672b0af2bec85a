/*
 * Parcelable model holding an interactive item's type, title, content, id, cover image, count and
 * voted flag, so it can be passed between Android components.
 */
package com.renmerel.activitys.module.interactive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerel.android.common.annotation.Model;

@Model
public class Interactive implements Parcelable {
	/**
	 * Type codes kept in type. The same numbers 1 to 4 select the vote, question, topic and say
	 * fragments in LabDetailActivity.
	 */
	public static final int TYPE_VOTE = 1;
	public static final int TYPE_QUESTION = 2;
	public static final int TYPE_TOPIC = 3;
	public static final int TYPE_SAY = 4;

	public int type;
	public String title;
    public String content;
	public long id;
	public String coverImg;
    public int count;
    public boolean voted;

	public Interactive() {
	}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering or adding a field on
     * only one side misaligns every later read.
     */
    protected Interactive(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        id = in.readLong();
        coverImg = in.readString();
        count = in.readInt();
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
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (voted ? 1 : 0));
    }
}
