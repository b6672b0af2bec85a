package com.renmerel.activitys.core.repository.database.room;

import c.a.c.b.h_2;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.history.BrowsingHistoryDaoImpl;
import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.reputation.OptionRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room-style generated implementation of AppRoomDatabase for schema version 2.
 */
@SuppressWarnings("unchecked")
public class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Held in volatile fields so the double-checked lazy getters below publish a fully built DAO
     * across threads.
     */
    private volatile BrowsingHistoryDao userOptionDao;

    private volatile OptionRecordDao browsingHistoryDao;

    @Override
    protected c.a.c.a.c_2 a(c.a.c.b.a_2 configuration) {
        // Version 2 here must match the migration end version; the two hashes identify the
        // expected schema so a changed entity set is detected at open.
        final h_2 _openCallback = new h_2(configuration, new h_2.a_2(2) {
            @Override
            public void a(c.a.c.a.b _db) {
                // Fresh install path: builds the full version 2 schema in one go, so no migration
                // runs.
                _db.c("CREATE TABLE IF NOT EXISTS `user_option_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `obj_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
                _db.c("CREATE  INDEX `index_user_option_record_op_type` ON `user_option_record` (`op_type`)");
                _db.c("CREATE  INDEX `index_user_option_record_obj_id` ON `user_option_record` (`obj_id`)");
                _db.c("CREATE TABLE IF NOT EXISTS `browsing_history` (`article_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
                // The master table stores the identity hash that later opens compare against the
                // hash passed below.
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"beabc51e87ba625b48c778743cda6975\")");
            }

            @Override
            public void b(c.a.c.a.b _db) {
                // Drops both user tables, which discards all stored records; used when the schema
                // is rebuilt rather than migrated.
                _db.c("DROP TABLE IF EXISTS `user_option_record`");
                _db.c("DROP TABLE IF EXISTS `browsing_history`");
            }

            @Override
            protected void c(c.a.c.a.b _db) {
                // Forwards creation to every registered callback, such as DatabaseCallback; the
                // list may be null when none were added.
                if (AppRoomDatabase_Impl.this.f != null) {
                    for (int _i = 0, _size = AppRoomDatabase_Impl.this.f.size(); _i < _size; _i++) {
                        AppRoomDatabase_Impl.this.f.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(c.a.c.a.b _db) {
                // The open database is stored before callbacks run, so callbacks can already use
                // it.
                AppRoomDatabase_Impl.this.a = _db;
                AppRoomDatabase_Impl.this.a(_db);
                if (AppRoomDatabase_Impl.this.f != null) {
                    for (int _i = 0, _size = AppRoomDatabase_Impl.this.f.size(); _i < _size; _i++) {
                        AppRoomDatabase_Impl.this.f.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(c.a.c.a.b _db) {
                // Validation after migration: the expected table shape is rebuilt here and
                // compared to what is actually on disk.
                final HashMap<String, c.a.c.b.l.a_2.a_3> _columnsUserOptionRecord = new HashMap<String, c.a.c.b.l.a_2.a_3>(5);
                // The last argument marks the primary key position; 1 for id and 0 for the others,
                // which are not part of the key.
                _columnsUserOptionRecord.put("id", new c.a.c.b.l.a_2.a_3("id", "INTEGER", true, 1));
                _columnsUserOptionRecord.put("op_type", new c.a.c.b.l.a_2.a_3("op_type", "INTEGER", true, 0));
                _columnsUserOptionRecord.put("obj_type", new c.a.c.b.l.a_2.a_3("obj_type", "INTEGER", true, 0));
                _columnsUserOptionRecord.put("obj_id", new c.a.c.b.l.a_2.a_3("obj_id", "INTEGER", true, 0));
                _columnsUserOptionRecord.put("created_at", new c.a.c.b.l.a_2.a_3("created_at", "INTEGER", true, 0));
                final HashSet<c.a.c.b.l.a_2.b> _foreignKeysUserOptionRecord = new HashSet<c.a.c.b.l.a_2.b>(0);
                final HashSet<c.a.c.b.l.a_2.d_2> _indicesUserOptionRecord = new HashSet<c.a.c.b.l.a_2.d_2>(2);
                _indicesUserOptionRecord.add(new c.a.c.b.l.a_2.d_2("index_user_option_record_op_type", false, Arrays.asList("op_type")));
                _indicesUserOptionRecord.add(new c.a.c.b.l.a_2.d_2("index_user_option_record_obj_id", false, Arrays.asList("obj_id")));
                final c.a.c.b.l.a_2 _infoUserOptionRecord = new c.a.c.b.l.a_2("user_option_record", _columnsUserOptionRecord, _foreignKeysUserOptionRecord, _indicesUserOptionRecord);
                final c.a.c.b.l.a_2 _existingUserOptionRecord = c.a.c.b.l.a_2.a(_db, "user_option_record");
                // Any mismatch in columns, types, nullability or indices fails the open instead of
                // running on a wrong schema.
                if (!_infoUserOptionRecord.equals(_existingUserOptionRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle user_option_record(com.renmerel.activitys.core.repository.userbehavior.UserBehavior).\n"
                            + " Expected:\n" + _infoUserOptionRecord + "\n"
                            + " Found:\n" + _existingUserOptionRecord);
                }
                // browsing_history has no indices, so its expected index set is empty and the
                // migration must not add any.
                final HashMap<String, c.a.c.b.l.a_2.a_3> _columnsBrowsingHistory = new HashMap<String, c.a.c.b.l.a_2.a_3>(4);
                _columnsBrowsingHistory.put("article_id", new c.a.c.b.l.a_2.a_3("article_id", "INTEGER", true, 0));
                _columnsBrowsingHistory.put("id", new c.a.c.b.l.a_2.a_3("id", "INTEGER", true, 1));
                _columnsBrowsingHistory.put("id_type", new c.a.c.b.l.a_2.a_3("id_type", "INTEGER", true, 0));
                _columnsBrowsingHistory.put("created_at", new c.a.c.b.l.a_2.a_3("created_at", "INTEGER", true, 0));
                final HashSet<c.a.c.b.l.a_2.b> _foreignKeysBrowsingHistory = new HashSet<c.a.c.b.l.a_2.b>(0);
                final HashSet<c.a.c.b.l.a_2.d_2> _indicesBrowsingHistory = new HashSet<c.a.c.b.l.a_2.d_2>(0);
                final c.a.c.b.l.a_2 _infoBrowsingHistory = new c.a.c.b.l.a_2("browsing_history", _columnsBrowsingHistory, _foreignKeysBrowsingHistory, _indicesBrowsingHistory);
                final c.a.c.b.l.a_2 _existingBrowsingHistory = c.a.c.b.l.a_2.a(_db, "browsing_history");
                if (!_infoBrowsingHistory.equals(_existingBrowsingHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle browsing_history(com.renmerel.activitys.core.repository.browsinghistory.BrowsingHistory).\n"
                            + " Expected:\n" + _infoBrowsingHistory + "\n"
                            + " Found:\n" + _existingBrowsingHistory);
                }
            }
        }, "beabc51e87ba625b48c778743cda6975", "8fa89d078aa1895955881607f06bfda4");
        final c.a.c.a.c_2.b.a_2 builder = c.a.c.a.c_2.b.a(configuration.b);
        builder.a(configuration.c);
        builder.a(_openCallback);
        final c.a.c.a.c_2.b _sqliteConfig = builder.a();
        final c.a.c.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected c.a.c.b.d_2 c() {
        // Lists the tables whose changes are tracked for invalidation; a new table must be added
        // here too.
        return new c.a.c.b.d_2(this, "user_option_record","browsing_history");
    }

    @Override
    public BrowsingHistoryDao getUserOptionDao() {
        // Fast path skips locking once built; the second null check under the lock stops two
        // threads from each creating a DAO.
        if (userOptionDao != null) {
            return userOptionDao;
        } else {
            synchronized(this) {
                if(userOptionDao == null) {
                    userOptionDao = new BrowsingHistoryDaoImpl(this);
                }
                return userOptionDao;
            }
        }
    }

    @Override
    public OptionRecordDao getBrowsingHistoryDao() {
        // Same double-checked pattern as the other getter, keyed on its own field.
        if (browsingHistoryDao != null) {
            return browsingHistoryDao;
        } else {
            synchronized(this) {
                if(browsingHistoryDao == null) {
                    browsingHistoryDao = new OptionRecordDaoImpl(this);
                }
                return browsingHistoryDao;
            }
        }
    }
}
