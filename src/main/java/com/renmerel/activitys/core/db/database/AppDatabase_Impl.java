/*
 * Concrete AppDatabase that defines, checks and clears the one user_option_record table and lazily
 * builds its DAO. createOpenHelper wraps a version 1 RoomOpenHelper delegate. The delegate's
 * callbacks create or drop the table and its two indexes, record the open database and start
 * invalidation tracking, and compare the on-disk schema with the expected one. The returned helper
 * comes from the factory in the supplied configuration, built with that configuration's context
 * and name.
 */
package com.renmerel.activitys.core.db.database;

import android.arch.persistence.room.RoomOpenHelper;

import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.reputation.OptionRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Written once, under the lock in userOptionRecordDao; volatile so a thread taking the unlocked
   * fast path sees a fully built DAO.
   */
  private volatile OptionRecordDao userOptionRecordDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // The first hash literal after the delegate is the same one createAllTables stores in
    // room_master_table; the two must stay identical, because Room compares the stored hash with
    // the expected one when it opens the file.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_option_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `obj_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        // Both indexes are non-unique, matching the Index entries built in validateMigration;
        // changing one side without the other makes validation throw.
        _db.execSQL("CREATE  INDEX `index_user_option_record_op_type` ON `user_option_record` (`op_type`)");
        _db.execSQL("CREATE  INDEX `index_user_option_record_obj_id` ON `user_option_record` (`obj_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"313039c72634701392caa8c174fb3665\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_option_record`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The database reference is stored before invalidation tracking starts and before the
        // registered callbacks run, so those callbacks see an initialised database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Expected schema: five non-null INTEGER columns with id as primary key position 1, no
        // foreign keys, and the two non-unique indexes. It is compared with what TableInfo.read
        // finds on disk, and any difference throws with both descriptions.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsUserOptionRecord = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsUserOptionRecord.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserOptionRecord.put("op_type", new android.arch.persistence.room.util.TableInfo.Column("op_type", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("obj_type", new android.arch.persistence.room.util.TableInfo.Column("obj_type", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("obj_id", new android.arch.persistence.room.util.TableInfo.Column("obj_id", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysUserOptionRecord = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesUserOptionRecord = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(2);
        _indicesUserOptionRecord.add(new android.arch.persistence.room.util.TableInfo.Index("index_user_option_record_op_type", false, Arrays.asList("op_type")));
        _indicesUserOptionRecord.add(new android.arch.persistence.room.util.TableInfo.Index("index_user_option_record_obj_id", false, Arrays.asList("obj_id")));
        final android.arch.persistence.room.util.TableInfo _infoUserOptionRecord = new android.arch.persistence.room.util.TableInfo("user_option_record", _columnsUserOptionRecord, _foreignKeysUserOptionRecord, _indicesUserOptionRecord);
        final android.arch.persistence.room.util.TableInfo _existingUserOptionRecord = android.arch.persistence.room.util.TableInfo.read(_db, "user_option_record");
        if (! _infoUserOptionRecord.equals(_existingUserOptionRecord)) {
          throw new IllegalStateException("Migration didn't properly handle user_option_record(com.renmerel.activitys.core.db.entity.UserOptionRecord).\n"
                  + " Expected:\n" + _infoUserOptionRecord + "\n"
                  + " Found:\n" + _existingUserOptionRecord);
        }
      }
    }, "313039c72634701392caa8c174fb3665", "2a4bcb48d5f67eba5c91305111e22c78");
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    return new android.arch.persistence.room.InvalidationTracker(this, "user_option_record");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must run this from a background thread.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction; if it throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the delete back.
      _db.execSQL("DELETE FROM `user_option_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in the finally block, so they also run after a failed
      // delete. VACUUM is skipped while an outer transaction is still open, because SQLite refuses
      // to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OptionRecordDao userOptionRecordDao() {
    // Double-checked locking: the unlocked read returns an existing DAO, and the second null check
    // under the lock keeps two racing threads from each building one, so every caller gets the
    // same instance.
    if (userOptionRecordDao != null) {
      return userOptionRecordDao;
    } else {
      synchronized(this) {
        if(userOptionRecordDao == null) {
          userOptionRecordDao = new OptionRecordDaoImpl(this);
        }
        return userOptionRecordDao;
      }
    }
  }
}
