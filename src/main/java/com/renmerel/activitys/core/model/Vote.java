/*
 * Models a poll with a total vote count, a voted flag and a list of options, each of which wraps a
 * VoteOption holding an id, text, image URLs, its own count and voted flag. Every level is
 * Parcelable and reads fields in the same order it writes them. VoteOption also provides a
 * cover-image helper built on the first image URL.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.util.ImageUrlEncoder;

import java.util.List;

public class Vote implements Parcelable {

    @SerializedName("vote_total_count")
    public long voteCount = 0;

    @SerializedName("voted")
    public boolean voted = false;

    @SerializedName("options")
    public List<Option> options;

    public Vote() {

    }

    protected Vote(Parcel in) {
        voteCount = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        voted = in.readByte() != 0;
        // createTypedArrayList rebuilds each Option through Option.CREATOR and pairs with
        // writeTypedList in writeToParcel.
        options = in.createTypedArrayList(Option.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(voteCount);
        dest.writeByte((byte) (voted ? 1 : 0));
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vote> CREATOR = new Creator<Vote>() {
        @Override
        public Vote createFromParcel(Parcel in) {
            return new Vote(in);
        }

        @Override
        public Vote[] newArray(int size) {
            return new Vote[size];
        }
    };

    public static class Option implements Parcelable {
        @SerializedName("option")
        public VoteOption option;

        protected Option(Parcel in) {
            // The nested VoteOption is read with its own class loader and is null if null was
            // written.
            option = in.readParcelable(VoteOption.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(option, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }

    public static class VoteOption implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("content")
        public String content;

        @SerializedName("image")
        public List<String> image;

        @SerializedName("vote_count")
        public long voteCount;

        @SerializedName("voted")
        public boolean voted = false;

        /**
         * Has no serialized-name annotation, and is carried through parceling as an int alongside
         * the JSON fields.
         */
        public int color;

        public VoteOption() {

        }

        protected VoteOption(Parcel in) {
            id = in.readLong();
            content = in.readString();
            image = in.createStringArrayList();
            voteCount = in.readLong();
            voted = in.readByte() != 0;
            color = in.readInt();
        }

        /**
         * Uses only the first image URL, passed through ImageUrlEncoder.encodeLargeImageUrl. A
         * null or empty list gives null.
         */
        public String getCoverImage() {
            if (image != null && image.size() > 0) {
                return ImageUrlEncoder.encodeLargeImageUrl(image.get(0));
            } else {
                return null;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(content);
            // writeStringList pairs with createStringArrayList in the Parcel constructor. All six
            // fields must keep the same order on both sides.
            dest.writeStringList(image);
            dest.writeLong(voteCount);
            dest.writeByte((byte) (voted ? 1 : 0));
            dest.writeInt(color);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VoteOption> CREATOR = new Creator<VoteOption>() {
            @Override
            public VoteOption createFromParcel(Parcel in) {
                return new VoteOption(in);
            }

            @Override
            public VoteOption[] newArray(int size) {
                return new VoteOption[size];
            }
        };
    }
}
