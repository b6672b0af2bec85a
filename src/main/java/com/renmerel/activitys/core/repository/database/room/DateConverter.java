/*
 * Turns a Date into epoch milliseconds and passes null through as null.
 */
package com.renmerel.activitys.core.repository.database.room;

import java.util.Date;

public final class DateConverter {
    public final Long toLong(Date date) {
        return date != null ? date.getTime() : null;
    }
}
