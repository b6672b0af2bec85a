/*
 * Immutable pair: the content uri and its label, both public, final and set once by the
 * constructor.
 */
package com.renmerel.android.common.model;

import android.net.Uri;

/**
 * A content uri with the name it shows (its display name, else its last path segment).
 */
public final class UriPair {
    public final Uri first;
    public final String label;

    public UriPair(Uri first, String label) {
        this.first = first;
        this.label = label;
    }
}
