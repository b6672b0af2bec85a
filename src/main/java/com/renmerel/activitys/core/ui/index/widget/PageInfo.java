/*
 * Equality, hashing and the text form all cover the same six fields. Two instances built from the
 * same arguments therefore compare equal and hash alike, including when the fragment class or
 * screen name is null, as the registry passes for one page.
 */
package com.renmerel.activitys.core.ui.index.widget;

import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * An immutable value holding one page's fragment class, icons, title and screen name.
 */
public final class PageInfo {
    private final Class<? extends Fragment> fragmentClz;
    private final int icon;
    private final int iconInDark;
    private final int iconSelected;
    private final int title;
    private final String screen;

    public PageInfo(Class<? extends Fragment> fragmentClz, int icon, int iconInDark, int iconSelected, int title, String screen) {
        this.fragmentClz = fragmentClz;
        this.icon = icon;
        this.iconInDark = iconInDark;
        this.iconSelected = iconSelected;
        this.title = title;
        this.screen = screen;
    }

    public Class<? extends Fragment> getFragmentClz() {
        return fragmentClz;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconInDark() {
        return iconInDark;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public int getTitle() {
        return title;
    }

    public String getScreen() {
        return screen;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof PageInfo) {
            PageInfo other = (PageInfo) o;

            // Intrinsics.areEqual is null-safe, so two pages that both have a null fragment class
            // or a null screen match on that field; the int resource ids are compared directly.
            return Intrinsics.areEqual(fragmentClz, other.fragmentClz)
                    && icon == other.icon
                    && iconInDark == other.iconInDark
                    && iconSelected == other.iconSelected
                    && title == other.title
                    && Intrinsics.areEqual((Object) screen, (Object) other.screen);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using 0 for a null class or
        // screen; with a null class and icon 5 the second step gives 0*31+5 = 5. Any field added
        // to equals must be folded in here too so equal pages keep equal hashes.
        int result = fragmentClz != null ? fragmentClz.hashCode() : 0;
        result = result * 31 + icon;
        result = result * 31 + iconInDark;
        result = result * 31 + iconSelected;
        result = result * 31 + title;
        result = result * 31 + (screen != null ? screen.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text begins with "Page(" rather than the class name, and a null screen prints as
        // "null".
        return "Page(fragmentClz=" + fragmentClz + ", icon=" + icon +
                ", iconInDark=" + iconInDark + ", iconSelected=" + iconSelected +
                ", title=" + title + ", screen=" + screen + ")";
    }
}
