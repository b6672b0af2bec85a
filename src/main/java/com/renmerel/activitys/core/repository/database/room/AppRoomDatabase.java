/*
 * Declares the Room database type whose two abstract accessors hand out a BrowsingHistoryDao and
 * an OptionRecordDao.
 */
package com.renmerel.activitys.core.repository.database.room;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.reputation.OptionRecordDao;

public abstract class AppRoomDatabase extends android.arch.persistence.room.RoomDatabase {
    public abstract BrowsingHistoryDao getUserOptionDao();
    public abstract OptionRecordDao getBrowsingHistoryDao();
}
