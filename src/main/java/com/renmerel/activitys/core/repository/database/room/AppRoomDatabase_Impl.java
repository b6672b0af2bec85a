/*
 * Backs AppRoomDatabase with a version 2 schema of two tables, user_option_record and
 * browsing_history, plus Room's room_master_table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates those tables and passes open events to the registered
 * callbacks, then builds the SQLite helper from the passed configuration. onOpen stores the opened
 * handle in the inherited mDatabase field. The invalidation tracker watches both tables, and
 * clearAllTables empties them. Each of the two DAO getters lazily builds one instance with
 * double-checked locking on its volatile field.
 */
package com.renmerel.activitys.core.repository.database.room;

import android.arch.persistence.room.RoomOpenHelper;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.history.BrowsingHistoryDaoImpl;
import com.renmerel.activitys.core.reputation.OptionRecordDao;
import com.renmerel.activitys.core.reputation.OptionRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Set lazily by getUserOptionDao. It is volatile so that a thread reading a non-null value
     * also sees a fully constructed BrowsingHistoryDaoImpl.
     */
    private volatile BrowsingHistoryDao userOptionDao;

    /**
     * Same pattern as userOptionDao, holding the OptionRecordDaoImpl built by
     * getBrowsingHistoryDao.
     */
    private volatile OptionRecordDao browsingHistoryDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Version 2 and the two hash strings passed after the delegate are what RoomOpenHelper
        // checks an existing file against when it opens or upgrades that file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Builds the full version 2 schema on a fresh file. The columns and index names
                // here must match what validateMigration expects, or an upgraded file would fail
                // its check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_option_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `obj_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_user_option_record_op_type` ON `user_option_record` (`op_type`)");
                _db.execSQL("CREATE  INDEX `index_user_option_record_obj_id` ON `user_option_record` (`obj_id`)");
                // Has the same columns, types and NOT NULL flags as the 1->2 migration in
                // BrowsingHistoryMigrations, so a migrated file and a fresh file describe the same
                // table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `browsing_history` (`article_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
                // room_master_table holds one row, id 42, whose identity_hash is the same string
                // handed to RoomOpenHelper. INSERT OR REPLACE keeps it a single row if it is
                // written again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"beabc51e87ba625b48c778743cda6975\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Drops only the two entity tables and leaves room_master_table in place; a later
                // createAllTables rebuilds the tables and replaces the hash row.
                _db.execSQL("DROP TABLE IF EXISTS `user_option_record`");
                _db.execSQL("DROP TABLE IF EXISTS `browsing_history`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the builder, such as DatabaseCallback
                // from DatabaseModule. It may be null, so each loop is guarded.
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Records the opened handle and sets up invalidation tracking on it before any
                // registered callback sees the database.
                AppRoomDatabase_Impl.this.mDatabase = _db;
                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of user_option_record by hand: five NOT NULL INTEGER
                // columns, where only id has primary-key position 1, plus no foreign keys and two
                // non-unique indices.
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
                // TableInfo.read describes the table as it actually exists in the file. Any
                // difference in columns, foreign keys or indices throws, so the app stops instead
                // of running on a mismatched schema. The message prints both descriptions.
                if (!_infoUserOptionRecord.equals(_existingUserOptionRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle user_option_record(com.renmerel.activitys.core.repository.userbehavior.UserBehavior).\n"
                            + " Expected:\n" + _infoUserOptionRecord + "\n"
                            + " Found:\n" + _existingUserOptionRecord);
                }
                // browsing_history is checked the same way: four NOT NULL INTEGER columns, id as
                // the primary key, and no indices or foreign keys, matching both createAllTables
                // and the migration.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsBrowsingHistory = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsBrowsingHistory.put("article_id", new android.arch.persistence.room.util.TableInfo.Column("article_id", "INTEGER", true, 0));
                _columnsBrowsingHistory.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBrowsingHistory.put("id_type", new android.arch.persistence.room.util.TableInfo.Column("id_type", "INTEGER", true, 0));
                _columnsBrowsingHistory.put("created_at", new android.arch.persistence.room.util.TableInfo.Column("created_at", "INTEGER", true, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysBrowsingHistory = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesBrowsingHistory = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoBrowsingHistory = new android.arch.persistence.room.util.TableInfo("browsing_history", _columnsBrowsingHistory, _foreignKeysBrowsingHistory, _indicesBrowsingHistory);
                final android.arch.persistence.room.util.TableInfo _existingBrowsingHistory = android.arch.persistence.room.util.TableInfo.read(_db, "browsing_history");
                if (!_infoBrowsingHistory.equals(_existingBrowsingHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle browsing_history(com.renmerel.activitys.core.repository.browsinghistory.BrowsingHistory).\n"
                            + " Expected:\n" + _infoBrowsingHistory + "\n"
                            + " Found:\n" + _existingBrowsingHistory);
                }
            }
        }, "beabc51e87ba625b48c778743cda6975", "8fa89d078aa1895955881607f06bfda4");
        // The helper configuration takes the context and file name from Room's configuration and
        // uses the RoomOpenHelper as its callback, so every create, upgrade and open of the file
        // goes through the delegate above.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.Builder builder = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
        // The factory carried in the configuration builds the actual SQLiteOpenHelper, so the
        // backing implementation is chosen there and not in this method.
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Both table names are registered, so observers are notified when either table changes.
        return new android.arch.persistence.room.InvalidationTracker(this, "user_option_record","browsing_history");
    }

    @Override
    public void clearAllTables() {
        // Room 1.1 declares this abstract: both tables are emptied in one transaction.
        super.assertNotMainThread();
        // Getting the writable database can itself trigger creation or migration through the
        // helper built in createOpenHelper.
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_option_record`");
            _db.execSQL("DELETE FROM `browsing_history`");
            // Success is marked only after both DELETEs. If either one throws, this line is
            // skipped, and endTransaction rolls back instead of committing.
            super.setTransactionSuccessful();
        } finally {
            // Runs on every path, including exceptions, so the transaction is always ended.
            super.endTransaction();
        }
    }

    @Override
    public BrowsingHistoryDao getUserOptionDao() {
        // Fast path with no locking once the DAO exists.
        if (userOptionDao != null) {
            return userOptionDao;
        } else {
            synchronized(this) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each creating an instance.
                if(userOptionDao == null) {
                    userOptionDao = new BrowsingHistoryDaoImpl(this);
                }
                return userOptionDao;
            }
        }
    }

    @Override
    public OptionRecordDao getBrowsingHistoryDao() {
        // Same double-checked locking on this as the getter above, yielding one
        // OptionRecordDaoImpl per database instance.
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
