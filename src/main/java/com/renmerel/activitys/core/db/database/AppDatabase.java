/*
 * Abstract database declaring one accessor for the OptionRecordDao; a concrete subclass supplies
 * the schema and the DAO.
 */
package com.renmerel.activitys.core.db.database;

import android.arch.persistence.room.RoomDatabase;

import com.renmerel.activitys.core.reputation.OptionRecordDao;

public abstract class AppDatabase extends RoomDatabase {

  public abstract OptionRecordDao userOptionRecordDao();
}
