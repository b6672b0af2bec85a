/*
 * Holds one column or author profile, filled from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two lists must change together. Equality depends on id and
 * type together. The three image getters pass stored paths through ImageUrlEncoder before the
 * values are shown.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.util.ImageUrlEncoder;

import app.util.StringUtils;

import java.util.List;

public class Column implements Parcelable {
    public static final int TYPE_COLUMN = 0;
    public static final int TYPE_AUTHOR = 1;

    /**
     * Expected values of columnType; the field is a plain string, so any other value from the
     * server is kept as it is.
     */
    public static final String COLUMN_TYPE_POST = "post";
    public static final String COLUMN_TYPE_VIDEO = "video";

    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("icon")
    public String icon;
    @SerializedName("subscribed")
    public boolean subscribed;
    @SerializedName("post_url")
    public String postUrl;
    /**
     * Starts as true, so a Column made by a constructor that does not set it, or parsed from JSON
     * with no "mute" key, begins with push muted.
     */
    @SerializedName("mute")
    public boolean disablePush = true;
    @SerializedName("subscribed_count")
    public long subscribedCount;
    @SerializedName("subscribed_user")
    public List<String> subscribedUser;
    @SerializedName("background_image")
    public String bgImage;
    /**
     * 栏目类型
     * {@link #COLUMN_TYPE_POST}
     * {@link #COLUMN_TYPE_VIDEO}
     */
    @SerializedName("column_type")
    public String columnType;
    @SerializedName("avatar")
    public String avatarImg;
    @SerializedName("email")
    public String email;
    @SerializedName("job")
    public String job;
    @SerializedName("signature")
    public String signature;
    public boolean selected = false;
    //0 表示普通栏目，1表示作者
    public int type;
    @SerializedName("author_url")
    public String authorUrl;

    public Column() {
    }

    public Column(long id) {
        this.id = id;
    }

    public Column(String icon) {
        this.icon = icon;
    }

    public Column(String icon, String description) {
        this.icon = icon;
        this.description = description;
    }

    /**
     * Sets type to TYPE_COLUMN explicitly; the other constructors leave it at the int default 0,
     * which is the same value.
     */
    public Column(long id, boolean subscribed) {
        this.id = id;
        this.type = TYPE_COLUMN;
        this.subscribed = subscribed;
    }

    public Column(boolean disablePush) {
        this.disablePush = disablePush;
    }

    public Column(long id, int type, boolean disablePush) {
        this.id = id;
        this.type = type;
        this.disablePush = disablePush;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; createStringArrayList gives null
     * back when a null list was written.
     */
    protected Column(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        subscribed = in.readByte() != 0;
        postUrl = in.readString();
        disablePush = in.readByte() != 0;
        subscribedCount = in.readLong();
        subscribedUser = in.createStringArrayList();
        bgImage = in.readString();
        columnType = in.readString();
        avatarImg = in.readString();
        email = in.readString();
        job = in.readString();
        signature = in.readString();
        selected = in.readByte() != 0;
        type = in.readInt();
        authorUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands off to the Parcel constructor.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        // Booleans are written as one byte, 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeString(postUrl);
        dest.writeByte((byte) (disablePush ? 1 : 0));
        dest.writeLong(subscribedCount);
        dest.writeStringList(subscribedUser);
        dest.writeString(bgImage);
        dest.writeString(columnType);
        dest.writeString(avatarImg);
        dest.writeString(email);
        dest.writeString(job);
        dest.writeString(signature);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(authorUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Column) {
            Column dst = (Column) o;
            return isSame(dst);
        }
        return false;
    }

    /**
     * For example, two Columns with id 5 and type TYPE_AUTHOR are equal. If the argument's id is 0
     * or negative the result is false, so a column with id 0 is not equal even to itself.
     */
    private boolean isSame(Column dst) {
        //id 小于等于0不一样
        if (dst.id <= 0) return false;
        if (dst.type != this.type) return false;
        return dst.id == this.id;
    }

    public String getAvatarImg() {
        // Only the avatar goes through StringUtils.trimToNull before encoding; background and icon
        // go to encodeLargeImageUrl unchanged.
        return ImageUrlEncoder.encodeLargeImageUrl(StringUtils.trimToNull(avatarImg));
    }

    public String getBackground() {
        return ImageUrlEncoder.encodeLargeImageUrl(bgImage);
    }

    public String getIcon() {
        return ImageUrlEncoder.encodeLargeImageUrl(icon);
    }
}
