/*
 * Holds one comment of a thread, with its replies as a nested list of Comment and an optional
 * ReplyTo for the author being answered, and makes both Parcelable. A parceled comment carries its
 * whole reply subtree, because children are written with writeTypedList and read back through this
 * class's own CREATOR, each child following the same field order. The Parcel constructor must read
 * in exactly the order writeToParcel writes. generateSlug turns the author source and creation
 * time into a display line.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.c_2;
import com.renmerel.activitys.d.StringUtils;
import com.renmerel.activitys.d.TimeUtil;

import java.util.List;

public class Comment implements Parcelable {
    @c_2(a = "author_name")
    private String authorName;
    @c_2(a = "author_source")
    private String authorSource;
    private String avatar;
    private List<Comment> children;
    private String content;
    /**
     * Seconds since the epoch; generateSlug multiplies it by 1000 before formatting.
     */
    @c_2(a = "created_at")
    private long createdAt;
    @c_2(a = "downvotes")
    private int downVoteCount;
    @c_2(a = "downvoted")
    private boolean downVoted;
    private long id;
    private long parent;
    @c_2(a = "reply_to")
    private ReplyTo replyTo;
    private long root;
    @c_2(a = "upvotes")
    private int upVoteCount;
    @c_2(a = "upvoted")
    private boolean upVoted;

    /**
     * Holds the name and avatar of the author a comment answers; the Parcel constructor must read
     * its two strings in the order writeToParcel writes them, authorName then avatar.
     */
    public static class ReplyTo implements Parcelable {
        @c_2(a = "author_name")
        private String authorName;
        private String avatar;

        public static final Creator<ReplyTo> CREATOR = new Creator<ReplyTo>() {
            @Override
            public ReplyTo createFromParcel(Parcel parcel) {
                return new ReplyTo(parcel);
            }

            @Override
            public ReplyTo[] newArray(int i) {
                return new ReplyTo[i];
            }
        };

        public ReplyTo() {}

        protected ReplyTo(Parcel in) {
            this.authorName = in.readString();
            this.avatar = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAuthorName() {
            return this.authorName;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.authorName);
            dest.writeString(this.avatar);
        }
    }

    /**
     * Besides top-level use, the Parcel constructor calls this recursively to rebuild each child
     * reply.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel parcel) {
            return new Comment(parcel);
        }

        @Override
        public Comment[] newArray(int i) {
            return new Comment[i];
        }
    };

    public Comment() {}

    /**
     * Reads in the same order writeToParcel writes. Each boolean is stored as one byte, and any
     * non-zero byte means true; z starts true and is cleared only when the upVoted byte is 0.
     */
    protected Comment(Parcel in) {
        boolean z = true;
        this.id = in.readLong();
        this.authorName = in.readString();
        this.authorSource = in.readString();
        this.avatar = in.readString();
        // Recursing through CREATOR rebuilds every nested reply at any depth; a null children list
        // written by writeTypedList comes back as null.
        this.children = in.createTypedArrayList(CREATOR);
        this.content = in.readString();
        this.createdAt = in.readLong();
        this.downVoteCount = in.readInt();
        this.downVoted = in.readByte() != (byte) 0;
        this.parent = in.readLong();
        // ReplyTo's class loader is passed so the nested class can be resolved; a null replyTo
        // written by writeParcelable reads back as null.
        this.replyTo = (ReplyTo) in.readParcelable(ReplyTo.class.getClassLoader());
        this.root = in.readLong();
        this.upVoteCount = in.readInt();
        if (in.readByte() == (byte) 0) {
            z = false;
        }
        this.upVoted = z;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Joins the author source and the formatted creation date. For example, source "web" and
     * createdAt 1500000000 give "web, " followed by the date for 1500000000000 ms. When
     * StringUtils.isEmpty reports the source empty, only the date is returned, with no leading
     * separator.
     */
    public String generateSlug() {
        StringBuilder slugBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(getAuthorSource())) {
            slugBuilder.append(getAuthorSource()).append(",").append(" ");
        }
        return slugBuilder.append(TimeUtil.formatDate(getCreatedAt() * 1000L)).toString();
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getAuthorSource() {
        return this.authorSource;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public List<Comment> getChildren() {
        return this.children;
    }

    public String getContent() {
        return this.content;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getDownVoteCount() {
        return this.downVoteCount;
    }

    public long getId() {
        return this.id;
    }

    public long getParent() {
        return this.parent;
    }

    public ReplyTo getReplyTo() {
        return this.replyTo;
    }

    public long getRoot() {
        return this.root;
    }

    public int getUpVoteCount() {
        return this.upVoteCount;
    }

    public boolean isDownVoted() {
        return this.downVoted;
    }

    public boolean isUpVoted() {
        return this.upVoted;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChildren(List<Comment> children) {
        this.children = children;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDownVoteCount(int downVoteCount) {
        this.downVoteCount = downVoteCount;
    }

    public void setDownVoted(boolean downVoted) {
        this.downVoted = downVoted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setReplyTo(ReplyTo replyTo) {
        this.replyTo = replyTo;
    }

    public void setRoot(long root) {
        this.root = root;
    }

    public void setUpVoteCount(int upVoteCount) {
        this.upVoteCount = upVoteCount;
    }

    public void setUpVoted(boolean upVoted) {
        this.upVoted = upVoted;
    }

    /**
     * This order is the wire format the Parcel constructor reads. flags is passed on to the nested
     * ReplyTo, and each child in children is written through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.authorName);
        dest.writeString(this.authorSource);
        dest.writeString(this.avatar);
        dest.writeTypedList(this.children);
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.downVoteCount);
        dest.writeByte((byte) (this.downVoted ? 1 : 0));
        dest.writeLong(this.parent);
        dest.writeParcelable(this.replyTo, flags);
        dest.writeLong(this.root);
        dest.writeInt(this.upVoteCount);
        dest.writeByte((byte) (this.upVoted ? 1 : 0));
    }
}
