/*
 * Holds pagination metadata deserialized from a response: limit, offset, total count and the next
 * and previous links. equals, hashCode and toString are value-based and cover all five fields.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Meta {

    @SerializedName("limit")
    private long limit;

    @SerializedName("next")
    private String next;

    @SerializedName("offset")
    private long offset;

    @SerializedName("previous")
    private String previous;

    @SerializedName("total_count")
    private long totalCount;

    public Meta(long limit, String next, long offset, String previous, long totalCount) {
        this.limit = limit;
        this.next = next;
        this.offset = offset;
        this.previous = previous;
        this.totalCount = totalCount;
    }

    public final long getLimit() {
        return this.limit;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final long getTotalCount() {
        return this.totalCount;
    }

    /**
     * totalCount is the only field that can be changed after construction.
     */
    public final void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits to true. Otherwise all five fields must match, and
        // Intrinsics.areEqual compares the nullable link strings so that two nulls count as equal.
        if (this != o) {
            if (o instanceof Meta) {
                Meta other = (Meta) o;
                if (limit == other.limit && Intrinsics.areEqual(next, other.next) && offset == other.offset
                        && Intrinsics.areEqual(previous, other.previous) && totalCount == other.totalCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR-ing its high and low 32 bits, then combines fields
        // with the multiply-by-31 scheme. Null links contribute 0. For example, limit 20 folds to
        // 20 because its high word is 0.
        int result = (int) (limit ^ (limit >>> 32));
        result = result * 31 + (next != null ? next.hashCode() : 0);
        result = result * 31 + (int) (offset ^ (offset >>> 32));
        result = result * 31 + (previous != null ? previous.hashCode() : 0);
        result = result * 31 + (int) (totalCount ^ (totalCount >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Meta(limit=" + limit + ", next=" + next + ", offset=" + offset + ", previous=" + previous
                + ", totalCount=" + totalCount + ")";
    }

}
