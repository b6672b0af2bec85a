/*
 * A generic page wrapper that pairs a Meta with the list from the "objects" array, and gives value
 * equality and hashing over both.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PagedList2<T> {

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("objects")
    private List<T> objects;

    public PagedList2(Meta meta, List<T> objects) {
        this.meta = meta;
        this.objects = objects;
    }

    public final Meta getMeta() {
        return this.meta;
    }

    /**
     * Stores the given list reference as is, replacing the current page contents.
     */
    public final void setObjects(List<T> objects) {
        this.objects = objects;
    }

    public final List<T> getObjects() {
        return this.objects;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // The type argument is erased at runtime, so two pages with different T compare equal
            // when their meta and lists are equal.
            if (o instanceof PagedList2) {
                PagedList2<?> other = (PagedList2<?>) o;
                if (Intrinsics.areEqual(meta, other.meta) && Intrinsics.areEqual(objects, other.objects)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null meta or null list contributes 0 to the hash.
        int result = meta != null ? meta.hashCode() : 0;
        result = result * 31 + (objects != null ? objects.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PagedList(meta=" + meta + ", objects=" + objects + ")";
    }

}
