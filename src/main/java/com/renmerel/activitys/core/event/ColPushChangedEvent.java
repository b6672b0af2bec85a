/*
 * Carries the column whose push setting changed; the column is stored as given and may be null.
 */
package com.renmerel.activitys.core.event;

import com.renmerel.activitys.core.model.Column;

public class ColPushChangedEvent {
    public final Column column;

    public ColPushChangedEvent(Column column) {
        this.column = column;
    }
}
