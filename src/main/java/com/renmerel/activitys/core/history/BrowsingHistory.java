/*
 * Holds one immutable browsing-history record made of an article ID, a secondary ID, a type code
 * and a creation time. equals, hashCode and toString are value-based over all four fields. The
 * mask constructor fills in defaults for arguments the caller leaves out.
 */
package com.renmerel.activitys.core.history;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.Objects;

/**
 * 浏览历史条目，目前用于记录已打开的文章
 */
public final class BrowsingHistory {
    /**
     * 文章的 ID, 或者问题 ID
     */
    private final long articleId;

    /**
     * 问题的 ID 或 原生动态流的 ID
     */
    private final long id;

    /**
     * 文章类型
     */
    private final int type;

    private final Date createdAt;

    static {
        new Companion(null);
    }

    public BrowsingHistory(long articleId, long id, int type, Date createdAt) {
        this.articleId = articleId;
        this.id = id;
        this.type = type;
        this.createdAt = createdAt;
    }

    // Applies the default value of every argument whose bit is set in defaultsMask
    public BrowsingHistory(long articleId, long id, int type, Date createdAt, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 is never checked, so articleId is always taken as given; bits 2, 4 and 8 replace
        // id with 0, type with 0 and createdAt with the current time. For example, mask 12 keeps
        // id, sets type to 0 and stamps createdAt with new Date().
        this(articleId, (defaultsMask & 2) != 0 ? 0L : id, (defaultsMask & 4) != 0 ? 0 : type, (defaultsMask & 8) != 0 ? new Date() : createdAt);
    }

    public final long getArticleId() {
        return articleId;
    }

    public final Date getCreatedAt() {
        return createdAt;
    }

    public final long getId() {
        return id;
    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BrowsingHistory) {
                BrowsingHistory other = (BrowsingHistory) o;
                // createdAt is compared with Objects.equals, so two records that both have null
                // dates compare equal.
                if (articleId == other.articleId && id == other.id && type == other.type && Objects.equals(createdAt, other.createdAt)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long articleId = this.articleId;
        long id = this.id;
        // Each long is folded by XORing its high and low 32 bits, then the fields are combined
        // with multiplier 31. For articleId 1, id 0, type 0 and a null createdAt the result is
        // ((1*31+0)*31+0)*31 = 29791.
        int result = (((int) (articleId ^ articleId >>> 32) * 31 + (int) (id ^ id >>> 32)) * 31 + type) * 31;
        Date createdAt = this.createdAt;
        return result + (createdAt != null ? createdAt.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "BrowsingHistory(articleId=" + articleId + ", id=" + id + ", type=" + type + ", createdAt=" + createdAt + ")";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
