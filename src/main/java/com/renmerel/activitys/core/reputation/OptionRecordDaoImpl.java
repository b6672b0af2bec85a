/*
 * Implements OptionRecordDao with Room and SQLite against the user_option_record table. The
 * constructor prepares three reusable statements: an insert adapter, a delete-by-id adapter and a
 * whole-table delete. Each read method builds a pooled RoomSQLiteQuery per call, binds its
 * arguments, reads a cursor and releases both in finally. Every write runs inside its own
 * transaction, so a failure partway through a batch leaves the table as it was.
 */
package com.renmerel.activitys.core.reputation;

import android.database.Cursor;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

public class OptionRecordDaoImpl implements OptionRecordDao {
    private final android.arch.persistence.room.RoomDatabase database;

    private final android.arch.persistence.room.EntityInsertionAdapter<com.renmerel.activitys.core.reputation.OptionRecord> insertionAdapter;

    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter deletionAdapter;

    private final SharedSQLiteStatement clearStatement;

    public OptionRecordDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<com.renmerel.activitys.core.reputation.OptionRecord>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so records built without an id do not all try
                // to insert 0. OR ABORT makes a constraint conflict throw, which skips
                // setTransactionSuccessful in insert and rolls back the whole batch.
                return "INSERT OR ABORT INTO `user_option_record`(`id`,`op_type`,`obj_type`,`obj_id`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, com.renmerel.activitys.core.reputation.OptionRecord entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getOpType());
                statement.bindLong(3, entity.getObjType());
                statement.bindLong(4, entity.getObjId());
                statement.bindLong(5, entity.getCreatedAt());
            }
        };
        this.deletionAdapter = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<com.renmerel.activitys.core.reputation.OptionRecord>(database) {
            @Override
            public String createQuery() {
                // Only the id identifies the row, so a record still holding id 0 matches nothing
                // inserted through the nullif above and deletes no row.
                return "DELETE FROM `user_option_record` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, com.renmerel.activitys.core.reputation.OptionRecord entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // One compiled statement is reused across clear calls, and each acquire must be
                // paired with a release.
                return "DELETE FROM user_option_record";
            }
        };
    }

    @Override
    public int countByOpType(int opType) {
        final String _sql = "SELECT COUNT(*) FROM user_option_record WHERE op_type = ?";
        // acquire takes a query from a shared pool sized for one argument. The release in finally
        // returns it and must come after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, opType);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // COUNT(*) yields one row even when nothing matches, so the 0 fallback only covers a
            // cursor that returns no row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByObject(int opType, int objType, long objId) {
        // The placeholders run obj_id, obj_type, op_type, the reverse of the parameter list, so
        // the binds below follow the SQL order; changing one requires changing the other.
        final String _sql = "SELECT COUNT(*) FROM user_option_record WHERE obj_id = ? AND obj_type = ? AND op_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, objId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, objType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, opType);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(OptionRecord... records) {
        database.beginTransaction();
        try {
            // All records go through one transaction; with an empty array nothing is written and
            // the transaction still commits.
            insertionAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(OptionRecord... records) {
        database.beginTransaction();
        try {
            // handleMultiple runs the delete once per record, and its total of affected rows is
            // discarded here.
            deletionAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public OptionRecord findByObject(int opType, int objType, long objId) {
        final String _sql = "SELECT * FROM user_option_record WHERE obj_id = ? AND obj_type = ? AND op_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, objId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, objType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, opType);
        final Cursor _cursor = database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of
            // these columns, before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfOpType = _cursor.getColumnIndexOrThrow("op_type");
            final int _cursorIndexOfObjType = _cursor.getColumnIndexOrThrow("obj_type");
            final int _cursorIndexOfObjId = _cursor.getColumnIndexOrThrow("obj_id");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final com.renmerel.activitys.core.reputation.OptionRecord _result;
            // Only the first row is mapped. Without ORDER BY, SQLite decides which row comes first
            // when several match, and no match gives null.
            if(_cursor.moveToFirst()) {
                _result = new com.renmerel.activitys.core.reputation.OptionRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpOpType;
                _tmpOpType = _cursor.getInt(_cursorIndexOfOpType);
                _result.setOpType(_tmpOpType);
                final int _tmpObjType;
                _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
                _result.setObjType(_tmpObjType);
                final long _tmpObjId;
                _tmpObjId = _cursor.getLong(_cursorIndexOfObjId);
                _result.setObjId(_tmpObjId);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.setCreatedAt(_tmpCreatedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int clear() {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = clearStatement.acquire();
        database.beginTransaction();
        try {
            // Returns the number of rows removed, e.g. 7 for a table of seven records.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released after endTransaction so the shared statement is returned even when the
            // delete throws.
            clearStatement.release(_stmt);
        }
    }
}
