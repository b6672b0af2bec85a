/*
 * Only the nested Source is defined here. It is a Parcelable pair of name and link that writes the
 * two strings to a Parcel, and its CREATOR reads them back in the same order.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flash-news item of the older screens; only its sources, which articles carry, are used.
 */
public class Buzz {

    /** Where a flash-news item was reported: the source's name and its link. */
    public static class Source implements Parcelable {
        private String name;
        private String link;

        /**
         * Android's parceling finds this field by name to rebuild a Source, so it has to stay
         * public and static.
         */
        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        public Source() {
        }

        /**
         * Reads name and then link, the order writeToParcel writes them; changing one order
         * without the other would swap the two fields.
         */
        protected Source(Parcel in) {
            name = in.readString();
            link = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(link);
        }
    }
}
