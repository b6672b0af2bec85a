package com.renmerel.android.common.model;

import android.net.Uri;

/**
 * A content uri with the file name it goes by (the name an upload gives the file).
 */
public class UriPair {

    public final Uri first;
    public final String label;

    public UriPair(Uri first, String label) {
        this.first = first;
        this.label = label;
    }
}
