package com.renmerel.activitys.core.db.database;

import android.arch.c.b.f;
import android.arch.c.b.h;

import com.renmerel.activitys.core.db.dao.UserOptionRecordDao;
import com.renmerel.activitys.core.db.dao.UserOptionRecordDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's schema for version 1, with a single table, user_option_record.
 */
public class AppDatabase_Impl extends AppDatabase {
  private volatile UserOptionRecordDao userOptionRecordDao;

  @Override
  protected android.arch.c.a.c_2 b(android.arch.c.b.a_2 configuration) {
    // Schema version 1. The two hashes passed below must match the entity definitions, or opening
    // the database fails.
    final h _openHelper = new h(configuration, new h.a_2(1) {
      @Override
      public void b(android.arch.c.a.b_2 _db) {
        // The two indexes created below must match those listed in e(), or validation throws.
        _db.c("CREATE TABLE IF NOT EXISTS `user_option_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `obj_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        _db.c("CREATE  INDEX `index_user_option_record_op_type` ON `user_option_record` (`op_type`)");
        _db.c("CREATE  INDEX `index_user_option_record_obj_id` ON `user_option_record` (`obj_id`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which is checked against the expected hash on later
        // opens.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"313039c72634701392caa8c174fb3665\")");
      }

      @Override
      public void a(android.arch.c.a.b_2 _db) {
        // This drops only user_option_record, so any data in it is lost.
        _db.c("DROP TABLE IF EXISTS `user_option_record`");
      }

      @Override
      protected void d(android.arch.c.a.b_2 _db) {
        // The registered callbacks may be null when none were added, hence the null check.
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) AppDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.arch.c.a.b_2 _db) {
        // The opened handle must be assigned before a(_db) and the callbacks run, since they may
        // query through it.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) AppDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.c.a.b_2 _db) {
        // The expected schema. It is compared against what SQLite reports after a migration.
        final HashMap<String, android.arch.c.b.b.a_2.a_3> _columnsUserOptionRecord = new HashMap<String, android.arch.c.b.b.a_2.a_3>(5);
        // The trailing argument marks the primary key position: id is 1, and every other column is
        // 0.
        _columnsUserOptionRecord.put("id", new android.arch.c.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsUserOptionRecord.put("op_type", new android.arch.c.b.b.a_2.a_3("op_type", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("obj_type", new android.arch.c.b.b.a_2.a_3("obj_type", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("obj_id", new android.arch.c.b.b.a_2.a_3("obj_id", "INTEGER", true, 0));
        _columnsUserOptionRecord.put("created_at", new android.arch.c.b.b.a_2.a_3("created_at", "INTEGER", true, 0));
        final HashSet<android.arch.c.b.b.a_2.b_2> _foreignKeysUserOptionRecord = new HashSet<android.arch.c.b.b.a_2.b_2>(0);
        final HashSet<android.arch.c.b.b.a_2.d_2> _indicesUserOptionRecord = new HashSet<android.arch.c.b.b.a_2.d_2>(2);
        _indicesUserOptionRecord.add(new android.arch.c.b.b.a_2.d_2("index_user_option_record_op_type", false, Arrays.asList("op_type")));
        _indicesUserOptionRecord.add(new android.arch.c.b.b.a_2.d_2("index_user_option_record_obj_id", false, Arrays.asList("obj_id")));
        final android.arch.c.b.b.a_2 _infoUserOptionRecord = new android.arch.c.b.b.a_2("user_option_record", _columnsUserOptionRecord, _foreignKeysUserOptionRecord, _indicesUserOptionRecord);
        final android.arch.c.b.b.a_2 _existingUserOptionRecord = android.arch.c.b.b.a_2.a(_db, "user_option_record");
        // Any mismatch in columns, nullability, foreign keys or indexes aborts opening the
        // database with both schemas in the message.
        if (! _infoUserOptionRecord.equals(_existingUserOptionRecord)) {
          throw new IllegalStateException("Migration didn't properly handle user_option_record(com.renmerel.activitys.core.db.entity.UserOptionRecord).\n"
                  + " Expected:\n" + _infoUserOptionRecord + "\n"
                  + " Found:\n" + _existingUserOptionRecord);
        }
      }
    }, "313039c72634701392caa8c174fb3665", "2a4bcb48d5f67eba5c91305111e22c78");
    final android.arch.c.a.c_2.b_2 _sqliteConfig = android.arch.c.a.c_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    final android.arch.c.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.c.b.d_2 c() {
    return new android.arch.c.b.d_2(this, "user_option_record");
  }

  @Override
  public void d() {
    // The delete runs inside a transaction, and the transaction is always ended in finally even if
    // the DELETE throws.
    super.f();
    final android.arch.c.a.b_2 _db = super.b().a();
    try {
      super.g();
      _db.c("DELETE FROM `user_option_record`");
      super.i();
    } finally {
      super.h();
      // The checkpoint flushes the WAL so the space from deleted rows can be reclaimed. VACUUM
      // cannot run inside a transaction, so it is skipped when one is still open.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public UserOptionRecordDao userOptionRecordDao() {
    // Double-checked lazy init. The volatile field ensures other threads see a fully built DAO.
    if (userOptionRecordDao != null) {
      return userOptionRecordDao;
    } else {
      synchronized(this) {
        if(userOptionRecordDao == null) {
          userOptionRecordDao = new UserOptionRecordDao_Impl(this);
        }
        return userOptionRecordDao;
      }
    }
  }
}
