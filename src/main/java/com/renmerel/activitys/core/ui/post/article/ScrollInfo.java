/*
 * Holds one scroll event of a NestedScrollView as an immutable value: the view, the new offsets
 * and the previous offsets. Equality, hashing and toString cover all five fields, so two events
 * with the same view and offsets are equal and hash alike.
 */
package com.renmerel.activitys.core.ui.post.article;

import android.support.v4.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollInfo {
    private final NestedScrollView view;
    private final int scrollX;
    private final int scrollY;
    private final int oldScrollX;
    private final int oldScrollY;

    public ScrollInfo(NestedScrollView view,int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super();
        // The null check makes a null view throw here, so the null branch in hashCode is never
        // taken.
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.oldScrollX = oldScrollX;
        this.oldScrollY = oldScrollY;
    }

    public final int getOldScrollX() {
        return this.oldScrollX;
    }

    public final int getOldScrollY() {
        return this.oldScrollY;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    public final NestedScrollView getView() {
        return this.view;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise the other object must be a ScrollInfo
        // whose view (compared with equals) and all four offsets match, and null or any other type
        // gives false.
        if(this != other) {
            if(other instanceof ScrollInfo) {
                if(Intrinsics.areEqual(this.view, ((ScrollInfo)other).view) && this.scrollX == ((ScrollInfo)other).scrollX && this.scrollY == ((ScrollInfo)other).scrollY
                        && this.oldScrollX == ((ScrollInfo)other).oldScrollX && this.oldScrollY == ((ScrollInfo)other).oldScrollY) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        NestedScrollView view = this.view;

        // Each field is folded in with a multiplier of 31, and int overflow simply wraps. For
        // example, a view hash of 1 with scroll 0,10 and old 0,5 gives
        // ((((1·31+0)·31+10)·31+0)·31+5) = 933136.
        return ((((view != null ? view.hashCode() : 0) * 31 + this.scrollX) * 31 + this.scrollY) * 31 + this.oldScrollX) * 31 + this.oldScrollY;
    }

    @Override
    public String toString() {
        return "ScrollInfo(view=" + this.view + ", scrollX=" + this.scrollX + ", scrollY=" + this.scrollY + ", oldScrollX=" + this.oldScrollX + ", oldScrollY=" + this.oldScrollY + ")";
    }
}
