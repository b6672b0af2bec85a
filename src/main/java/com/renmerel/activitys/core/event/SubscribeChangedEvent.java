/*
 * Carries the column whose subscription changed. A null column is replaced with a new empty
 * Column, so column is never null.
 */
package com.renmerel.activitys.core.event;

import com.renmerel.activitys.core.model.Column;

public class SubscribeChangedEvent {
    public final Column column;

    public SubscribeChangedEvent(Column column) {
        this.column = column == null ? new Column() : column;
    }
}
