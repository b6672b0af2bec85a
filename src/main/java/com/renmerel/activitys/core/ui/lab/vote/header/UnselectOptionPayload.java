/*
 * Immutable update payload naming the vote option to clear from the selection; equality and
 * hashing follow the boxed id, which may be null.
 */
package com.renmerel.activitys.core.ui.lab.vote.header;

import kotlin.jvm.internal.Intrinsics;

/**
 * 代表取消选中某个投票选项
 *
 * @property id 取消选中的投票选项的 id
 */
public final class UnselectOptionPayload {
    private final Long id;

    public final Long getId() {
        return this.id;
    }

    public UnselectOptionPayload(Long id) {
        this.id = id;
    }

    public String toString() {
        return "UnselectOptionPayload(id=" + this.id + ")";
    }

    public int hashCode() {
        Long value = this.id;
        // Null gives 0, matching the null-safe equality below, so equal payloads hash alike.
        return value != null ? value.hashCode() : 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UnselectOptionPayload) {
                UnselectOptionPayload payload = (UnselectOptionPayload) other;
                // Null-safe comparison: two payloads whose ids are both null are equal.
                if (Intrinsics.areEqual(this.id, payload.id)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
