/*
 * Holds the single Room migration from version 1 to 2. DatabaseModule registers it on the builder
 * so that an existing version 1 file gains the browsing_history table.
 */
package com.renmerel.activitys.core.repository.database.room;

import kotlin.jvm.internal.Intrinsics;

public final class BrowsingHistoryMigrations {

    // Schema 1 -> 2: adds the browsing history table
    private static final android.arch.persistence.room.migration.Migration migration = new android.arch.persistence.room.migration.Migration(1, 2) {

        @Override
        public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
            // Throws at once if Room passes a null database.
            Intrinsics.checkParameterIsNotNull(database, "database");
            // A plain CREATE TABLE without IF NOT EXISTS, so it throws if the table already
            // exists. Its columns must equal what validateMigration checks afterwards.
            database.execSQL("CREATE TABLE `browsing_history` (`article_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        }
    };

    public static final android.arch.persistence.room.migration.Migration getMigration() {
        return migration;
    }
}
