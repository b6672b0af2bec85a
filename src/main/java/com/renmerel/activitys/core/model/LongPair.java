/*
 * A plain mutable holder for two long values in public fields.
 */
package com.renmerel.activitys.core.model;

public class LongPair {
    public long first;
    public long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

}
