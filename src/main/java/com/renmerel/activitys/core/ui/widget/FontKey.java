/*
 * Immutable key naming a font by family and weight for map lookups. equals and hashCode both use
 * both fields, with null-safe comparison, so keys built from equal strings find the same entry.
 */
package com.renmerel.activitys.core.ui.widget;

import kotlin.jvm.internal.Intrinsics;

final class FontKey {

    private final String fontFamily;
    private final String fontWeight;

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise both fields must match, and any
        // object that is not a FontKey, null included, is unequal.
        if (this != other) {
            if (other instanceof FontKey) {
                FontKey key = (FontKey) other;
                if (Intrinsics.areEqual(this.fontFamily, key.fontFamily) &&
                        Intrinsics.areEqual(this.fontWeight, key.fontWeight)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.fontFamily;
        // A null field hashes as 0, giving 31*h(family)+h(weight). Two null fields give 0, which
        // agrees with equals treating two nulls as equal.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.fontWeight;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Key(fontFamily=" + this.fontFamily + ", fontWeight=" + this.fontWeight + ")";
    }

    public FontKey(String fontFamily, String fontWeight) {
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
    }
}
