/*
 * Models one posted item as Gson reads it from JSON, with its creator, tags, related links and
 * related images, and lets all of them travel in a Parcel between Android components.
 * SerializedName maps snake_case JSON keys onto camelCase fields, and fields without it match keys
 * of the same name. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in exactly that order, handing each nested object or list to that type's
 * CREATOR. The nested Tag, MindCreator with its Userprofile, Image and Link follow the same
 * write-then-read pattern.
 */
package com.renmerel.activitys.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerel.activitys.core.model.Profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mind implements Parcelable {

    private int id;
    private int day;
    private int priority;
    @SerializedName("vote_count")
    private int voteCount;
    @SerializedName("vote_user_count")
    private int voteUserCount;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * Kept as a long and parcelled with writeLong and readLong; the value from the JSON is stored
     * without any unit conversion.
     */
    @SerializedName("created_at")
    private long createdAtTimestamp;
    private String title;
    @SerializedName("tagline")
    private String tagLine;
    private String link;
    @SerializedName("resource_uri")
    private String resourceUri;
    /**
     * Stored as an int rather than a boolean and parcelled with writeInt, so any number the JSON
     * gives is kept as is.
     */
    @SerializedName("is_auto_refresh")
    private int isAutoRefresh;
    @SerializedName("producer_participated")
    private boolean producerParticipated;
    private boolean voted;
    /**
     * Also used by MindComment and MindVotedUsers for comment authors and voters.
     */
    @SerializedName("created_by")
    private MindCreator mindCreator;
    /**
     * Null when the JSON omits the key; writeTypedList and createTypedArrayList carry that null
     * across a parcel.
     */
    private List<Tag> tags;
    @SerializedName("related_link")
    private List<Link> relatedLinks;
    @SerializedName("related_image")
    private List<Image> relatedImages;


    public int getCommentCount() {
        return commentCount;
    }

    public long getCreatedAtTimestamp() {
        return createdAtTimestamp;
    }

    public int getDay() {
        return day;
    }

    public int getId() {
        return id;
    }

    public int getIsAutoRefresh() {
        return isAutoRefresh;
    }

    public String getLink() {
        return link;
    }

    public MindCreator getMindCreator() {
        return mindCreator;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the held list itself, so a caller's changes are seen by this Mind and go into the
     * next writeToParcel.
     */
    public List<Image> getRelatedImages() {
        return relatedImages;
    }

    public List<Link> getRelatedLinks() {
        return relatedLinks;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getTagLine() {
        return tagLine;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getVoteUserCount() {
        return voteUserCount;
    }

    public boolean isProducerParticipated() {
        return producerParticipated;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatedAtTimestamp(long createdAtTimestamp) {
        this.createdAtTimestamp = createdAtTimestamp;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAutoRefresh(int isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMindCreator(MindCreator mindCreator) {
        this.mindCreator = mindCreator;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProducerParticipated(boolean producerParticipated) {
        this.producerParticipated = producerParticipated;
    }

    public void setRelatedImages(List<Image> relatedImages) {
        this.relatedImages = relatedImages;
    }

    public void setRelatedLinks(List<Link> relatedLinksBeans) {
        this.relatedLinks = relatedLinksBeans;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public void setTags(List<Tag> tagsEntities) {
        this.tags = tagsEntities;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteUserCount(int voteUserCount) {
        this.voteUserCount = voteUserCount;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /**
     * Left out of writeToParcel and the Parcel constructor, so a Mind rebuilt from a Parcel always
     * reports false here.
     */
    private boolean needToShowHeader;

    public boolean isNeedToShowHeader() {
        return needToShowHeader;
    }

    public void setNeedToShowHeader(boolean needToShowHeader) {
        this.needToShowHeader = needToShowHeader;
    }


    /**
     * One tag with its text, resource_uri and tag_type, parcelled as three strings in that order.
     */
    public static class Tag implements Parcelable {

        private String content;
        @SerializedName("resource_uri")
        private String resourceUri;
        @SerializedName("tag_type")
        private String tagType;

        public Tag() {
        }

        /**
         * Reads content, resourceUri and tagType in the order writeToParcel writes them. Changing
         * one order without the other would put each string into the wrong field.
         */
        protected Tag(Parcel in) {
            content = in.readString();
            resourceUri = in.readString();
            tagType = in.readString();
        }

        /**
         * Android finds this public static field by name to rebuild a Tag, including each element
         * of Mind.tags through createTypedArrayList.
         */
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getResourceUri() {
            return resourceUri;
        }

        public String getTagType() {
            return tagType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setResourceUri(String resourceUri) {
            this.resourceUri = resourceUri;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        /**
         * 0 because no field writes a file descriptor into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(resourceUri);
            dest.writeString(tagType);
        }
    }

    /**
     * Author record used by Mind, MindComment and MindVotedUsers; avatar_url, lime_home_url and
     * userprofile are renamed by SerializedName, and the remaining fields match keys by name.
     */
    public static class MindCreator implements Parcelable {


        private String company;
        private String email;
        private int id;
        @SerializedName("avatar_url")
        private String avatar;
        @SerializedName("lime_home_url")
        private String limeHomeUrl;
        private String nickname;
        private String position;
        @SerializedName("userprofile")
        private Userprofile userProfile;

        public MindCreator() {
        }

        /**
         * Reads six strings and an int in writeToParcel's order, then the nested Userprofile
         * through readParcelable, which needs a class loader to resolve the class name written
         * ahead of it.
         */
        protected MindCreator(Parcel in) {
            company = in.readString();
            email = in.readString();
            id = in.readInt();
            avatar = in.readString();
            limeHomeUrl = in.readString();
            nickname = in.readString();
            position = in.readString();
            userProfile = in.readParcelable(Profile.class.getClassLoader());
        }

        public static final Creator<MindCreator> CREATOR = new Creator<MindCreator>() {
            @Override
            public MindCreator createFromParcel(Parcel in) {
                return new MindCreator(in);
            }

            @Override
            public MindCreator[] newArray(int size) {
                return new MindCreator[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getLimeHomeUrl() {
            return limeHomeUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPosition() {
            return position;
        }

        public Userprofile getUserProfile() {
            return userProfile;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimeHomeUrl(String limeHomeUrl) {
            this.limeHomeUrl = limeHomeUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setUserProfile(Userprofile userProfile) {
            this.userProfile = userProfile;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(company);
            dest.writeString(email);
            dest.writeInt(id);
            dest.writeString(avatar);
            dest.writeString(limeHomeUrl);
            dest.writeString(nickname);
            dest.writeString(position);
            // Userprofile goes last and is written with the caller's flags; writeParcelable puts
            // its class name first, and a null profile comes back as null.
            dest.writeParcelable(userProfile, flags);
        }

        /**
         * Holds only weibo_uid, which it parcels as a single string.
         */
        public static class Userprofile implements Parcelable {
            @SerializedName("weibo_uid")
            private String weiboUid;

            public Userprofile() {
            }

            protected Userprofile(Parcel in) {
                weiboUid = in.readString();
            }

            public static final Creator<Userprofile> CREATOR = new Creator<Userprofile>() {
                @Override
                public Userprofile createFromParcel(Parcel in) {
                    return new Userprofile(in);
                }

                @Override
                public Userprofile[] newArray(int size) {
                    return new Userprofile[size];
                }
            };

            public String getWeiboUid() {
                return weiboUid;
            }

            public void setWeiboUid(String weiboUid) {
                this.weiboUid = weiboUid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(weiboUid);
            }
        }
    }

    /**
     * A related image with link, resource_uri stored as uri, and title, parcelled as three strings
     * in that order.
     */
    public static class Image implements Parcelable {
        private String link;
        @SerializedName("resource_uri")
        private String uri;
        private String title;

        public Image() {
        }

        protected Image(Parcel in) {
            link = in.readString();
            uri = in.readString();
            title = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(link);
            dest.writeString(uri);
            dest.writeString(title);
        }
    }

    /**
     * A related link with its favicon; the four strings are parcelled as favicon, link, uri,
     * title, the same order the Parcel constructor reads them.
     */
    public static class Link implements Parcelable {
        private String favicon;
        private String link;
        @SerializedName("resource_uri")
        private String uri;
        private String title;

        public Link() {

        }

        protected Link(Parcel in) {
            favicon = in.readString();
            link = in.readString();
            uri = in.readString();
            title = in.readString();
        }

        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };

        public String getFavicon() {
            return favicon;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        public void setFavicon(String favicon) {
            this.favicon = favicon;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(favicon);
            dest.writeString(link);
            dest.writeString(uri);
            dest.writeString(title);
        }
    }

    public Mind() {
    }

    /**
     * Must mirror writeToParcel exactly, from commentCount through day. A Parcel stores values
     * back to back without names, so reading one out of turn misreads every value after it.
     */
    protected Mind(Parcel in) {
        commentCount = in.readInt();
        createdAtTimestamp = in.readLong();
        mindCreator = in.readParcelable(MindCreator.class.getClassLoader());
        id = in.readInt();
        isAutoRefresh = in.readInt();
        link = in.readString();
        priority = in.readInt();
        // Booleans travel as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        producerParticipated = in.readByte() != 0;
        // Builds a new ArrayList through Image.CREATOR, or returns null when writeTypedList was
        // given null.
        relatedImages = in.createTypedArrayList(Image.CREATOR);
        relatedLinks = in.createTypedArrayList(Link.CREATOR);
        resourceUri = in.readString();
        tagLine = in.readString();
        tags = in.createTypedArrayList(Tag.CREATOR);
        title = in.readString();
        voteCount = in.readInt();
        voteUserCount = in.readInt();
        voted = in.readByte() != 0;
        // day is last in both sequences, so a field appended to writeToParcel must be appended
        // here as well.
        day = in.readInt();
    }

    /**
     * Android finds this public static field by name to rebuild a Mind; newArray returns an array
     * of the requested size filled with nulls.
     */
    public static final Creator<Mind> CREATOR = new Creator<Mind>() {
        @Override
        public Mind createFromParcel(Parcel in) {
            return new Mind(in);
        }

        @Override
        public Mind[] newArray(int size) {
            return new Mind[size];
        }
    };

    /**
     * 0 because no field writes a file descriptor into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentCount);
        dest.writeLong(createdAtTimestamp);
        // Written with flags 0; writeParcelable puts the class name first so the reader can find
        // MindCreator.CREATOR, and a null creator reads back as null.
        dest.writeParcelable(mindCreator, 0);
        dest.writeInt(id);
        dest.writeInt(isAutoRefresh);
        dest.writeString(link);
        dest.writeInt(priority);
        dest.writeByte((byte) (producerParticipated ? 1 : 0));
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is recorded as -1 so the reader gets null back.
        dest.writeTypedList(relatedImages);
        dest.writeTypedList(relatedLinks);
        dest.writeString(resourceUri);
        dest.writeString(tagLine);
        dest.writeTypedList(tags);
        dest.writeString(title);
        dest.writeInt(voteCount);
        dest.writeInt(voteUserCount);
        dest.writeByte((byte) (voted ? 1 : 0));
        dest.writeInt(day);
    }
}
