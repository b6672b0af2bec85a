/*
 * Models a comment with its nested child comments, author, reply target and vote state, filled
 * from JSON by Gson and moved through Parcels. writeToParcel and the Parcel constructor share one
 * field order. clone reuses that pair to make a deep copy by writing to a fresh Parcel and reading
 * it back. The nested ReplyTo and User types are written inside the comment's parcel through their
 * own CREATORs. Names pass through TextSpanUtil.fixMojibake in the setters and getters, and the
 * comment avatar passes through ImageUrlEncoder when read.
 */
package com.renmerel.activitys.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renmerel.activitys.core.model.http.VoteResult;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.activitys.core.util.ImageUrlEncoder;
import com.renmerel.activitys.core.util.TextSpanUtil;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Comment extends Flaggable implements Parcelable {
    /**
     * Separate single bits, values 1 and 2, so both can be combined in one long with bitwise OR.
     */
    public static final long FLAG_DELETED = 1L << 0;
    public static final long FLAG_TOP = 1L << 1;

    @SerializedName("id")
    private long id;
    @SerializedName("children")
    private List<Comment> children;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_source")
    private String authorSource;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("downvotes")
    private int downVoteCount;
    @SerializedName("downvoted")
    private boolean downVoted;
    @SerializedName("parent")
    private long parent;
    @SerializedName("root")
    private long root;
    @SerializedName("upvotes")
    private int upVoteCount;
    @SerializedName("upvoted")
    private boolean upVoted;
    @SerializedName("image")
    private List<String> image;
    @SerializedName("reply_to")
    private ReplyTo replyTo;
    private long upVotedId;
    private long downVotedId;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("created_by")
    private User createdBy;
    @SerializedName("author_id")
    private long authorId;
    private long postId;
    @SerializedName("comment_count")
    private long commentCount;
    @SerializedName("color")
    private String color;
    /**
     * Marked transient, so Gson skips it, and writeToParcel leaves it out, so a parcelled or
     * cloned comment comes back with viewContent null.
     */
    private transient CharSequence viewContent;

    public Comment() {
    }

    /**
     * The order must mirror writeToParcel field for field. root is read at two positions because
     * writeToParcel writes it at those same two positions; dropping either one shifts every later
     * field.
     */
    protected Comment(Parcel in) {
        id = in.readLong();
        authorName = in.readString();
        authorSource = in.readString();
        avatar = in.readString();
        // Builds the child list with Comment.CREATOR, which runs this constructor again for each
        // child, so a whole tree is rebuilt.
        children = in.createTypedArrayList(Comment.CREATOR);
        content = in.readString();
        createdAt = in.readLong();
        downVoteCount = in.readInt();
        downVoted = in.readByte() != 0;
        parent = in.readLong();
        replyTo = in.readParcelable(ReplyTo.class.getClassLoader());
        root = in.readLong();
        upVoteCount = in.readInt();
        upVoted = in.readByte() != 0;
        // readStringList fills a list that already exists, so image must be allocated first; as a
        // result image is never null after unparcelling.
        image=new ArrayList<>();
        in.readStringList(image);
        authorId = in.readLong();
        postId = in.readLong();
        createdBy = in.readParcelable(User.class.getClassLoader());
        color = in.readString();
        upVotedId = in.readLong();
        downVotedId = in.readLong();
        // Allocated first for the same reason as image, so tags is also never null after
        // unparcelling.
        tags = new ArrayList<>();
        in.readStringList(tags);
        commentCount = in.readLong();
        root = in.readLong();
    }

    /**
     * A null request gives an empty comment. A null parentId becomes 0; for example, parentId 42
     * sets parent to 42, and null sets 0.
     */
    public Comment(SendCommentReq comment) {
        if (comment == null) return;
        setContent(comment.content);
        setImage(comment.images);
        setAuthorSource(comment.authorSource);
        Long parentId = comment.parentId;
        setParent(parentId != null ? parentId : 0);
    }

    public Comment(long postId) {
        setPostId(postId);
    }

    /**
     * Deep copy through a Parcel round trip, so children, replyTo and createdBy are rebuilt as new
     * objects. setDataPosition(0) rewinds to the start before reading; without it the constructor
     * would start reading at the end of the written data. recycle returns the Parcel to the pool
     * once the copy exists. viewContent is not carried over.
     */
    @Override
    public Comment clone() {
        Parcel source = Parcel.obtain();
        writeToParcel(source, 0);
        source.setDataPosition(0);
        Comment dst = new Comment(source);
        source.recycle();
        return dst;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Equality uses the id alone. A Comment also compares equal to a VoteResult that has the same
     * id, when it is Comment.equals that gets called.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Comment) {
            return this.id == ((Comment) obj).id;
        } else if (obj instanceof VoteResult) {
            return this.id == ((VoteResult) obj).id;
        }
        return false;
    }

    public long getAuthorId() {
        return authorId;
    }

    /**
     * The name is repaired on every read, because Gson sets the field by reflection without going
     * through setAuthorName.
     */
    public String getAuthorName() {
        return TextSpanUtil.fixMojibake(authorName);
    }

    public String getAuthorSource() {
        return authorSource;
    }

    /**
     * Trims to null, then uses encodeImageUrl rather than the large-image variant that Column
     * uses.
     */
    public String getAvatar() {
        return ImageUrlEncoder.encodeImageUrl(StringUtils.trimToNull(avatar));
    }

    public List<Comment> getChildren() {
        return children;
    }

    public String getColor() {
        return color;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Turns createdAt into display text through the shared DateUtil instance.
     */
    public String getCreatedAtReadable() {
        return DateUtil.instance.formatFriendly(createdAt);
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByAvatar() {
        return createdBy != null ? createdBy.getAvatar() : null;
    }

    /**
     * Returns -1 when createdBy is null; the avatar and name variants return null in that case.
     */
    public long getCreatedById() {
        return createdBy != null ? createdBy.getId() : -1;
    }

    public String getCreatedByName() {
        return createdBy != null ? createdBy.getName() : null;
    }

    public int getDownVoteCount() {
        return downVoteCount;
    }

    public long getDownVotedId() {
        return downVotedId;
    }

    public long getId() {
        return id;
    }

    public List<String> getImage() {
        return image;
    }

    public long getParent() {
        return parent;
    }

    public long getPostId() {
        return postId;
    }

    public ReplyTo getReplyTo() {
        return replyTo;
    }

    public long getRoot() {
        return root;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getUpVoteCount() {
        return upVoteCount;
    }

    public long getUpVotedId() {
        return upVotedId;
    }

    public CharSequence getViewContent() {
        return viewContent;
    }

    public boolean isDownVoted() {
        return downVoted;
    }

    /**
     * True when tags is non-null and has at least one entry; the tag values themselves are not
     * checked.
     */
    public boolean isEditorChoice() {
        return tags != null && tags.size() > 0;
    }

    public boolean isUpVoted() {
        return upVoted;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = TextSpanUtil.fixMojibake(authorName);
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

    public void setColor(String color) {
        this.color = color;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public void setDownVoteCount(int downVoteCount) {
        this.downVoteCount = downVoteCount;
    }

    public void setDownVoted(boolean downVoted) {
        this.downVoted = downVoted;
    }

    public void setDownVotedId(long downVotedId) {
        this.downVotedId = downVotedId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReplyTo(ReplyTo replyTo) {
        this.replyTo = replyTo;
    }

    public void setRoot(long root) {
        this.root = root;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUpVoteCount(int upVoteCount) {
        this.upVoteCount = upVoteCount;
    }

    public void setUpVoted(boolean upVoted) {
        this.upVoted = upVoted;
    }

    public void setUpVotedId(long upVotedId) {
        this.upVotedId = upVotedId;
    }

    public void setViewContent(CharSequence viewContent) {
        this.viewContent = viewContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them. replyTo and createdBy go
     * through writeParcelable, which records their class so readParcelable can find the matching
     * CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(authorName);
        dest.writeString(authorSource);
        dest.writeString(avatar);
        dest.writeTypedList(children);
        dest.writeString(content);
        dest.writeLong(createdAt);
        dest.writeInt(downVoteCount);
        dest.writeByte((byte) (downVoted ? 1 : 0));
        dest.writeLong(parent);
        dest.writeParcelable(replyTo, flags);
        dest.writeLong(root);
        dest.writeInt(upVoteCount);
        dest.writeByte((byte) (upVoted ? 1 : 0));
        dest.writeStringList(image);
        dest.writeLong(authorId);
        dest.writeLong(postId);
        dest.writeParcelable(createdBy, flags);
        dest.writeString(color);
        dest.writeLong(upVotedId);
        dest.writeLong(downVotedId);
        dest.writeStringList(tags);
        dest.writeLong(commentCount);
        dest.writeLong(root);
    }

    public static class ReplyTo implements Parcelable {
        @SerializedName("author_name")
        private String authorName;
        private String avatar;

        public ReplyTo() {
        }

        /**
         * Reads authorName and then avatar, the same order writeToParcel uses.
         */
        protected ReplyTo(Parcel in) {
            authorName = in.readString();
            avatar = in.readString();
        }

        public static final Creator<ReplyTo> CREATOR = new Creator<ReplyTo>() {
            @Override
            public ReplyTo createFromParcel(Parcel in) {
                return new ReplyTo(in);
            }

            @Override
            public ReplyTo[] newArray(int size) {
                return new ReplyTo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * fixMojibake runs on both get and set, so a value Gson wrote directly into the field is
         * still repaired when read.
         */
        public String getAuthorName() {
            return TextSpanUtil.fixMojibake(authorName);
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAuthorName(String authorName) {
            this.authorName = TextSpanUtil.fixMojibake(authorName);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorName);
            dest.writeString(avatar);
        }
    }

    /**
     * Creator of a comment, with an id, avatar and name. The name is repaired through fixMojibake;
     * the avatar is returned raw, unlike Comment.getAvatar.
     */
    public static class User implements Parcelable {
        @SerializedName("id")
        private long id;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("name")
        private String name;

        public User() {
        }

        /**
         * Reads id, avatar and name in the order writeToParcel writes them.
         */
        protected User(Parcel in) {
            id = in.readLong();
            avatar = in.readString();
            name = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return TextSpanUtil.fixMojibake(name);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = TextSpanUtil.fixMojibake(name);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(avatar);
            dest.writeString(name);
        }
    }
}
