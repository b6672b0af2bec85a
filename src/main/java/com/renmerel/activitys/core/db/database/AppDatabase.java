package com.renmerel.activitys.core.db.database;

import android.arch.c.b.f;

import com.renmerel.activitys.core.db.dao.UserOptionRecordDao;

public abstract class AppDatabase extends f {

  /**
   * Room generates the concrete subclass, AppDatabase_Impl, which builds this DAO.
   */
  public abstract UserOptionRecordDao userOptionRecordDao();
}
