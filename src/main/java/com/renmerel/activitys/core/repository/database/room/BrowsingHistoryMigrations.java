package com.renmerel.activitys.core.repository.database.room;

import i.b0.d.k_2;

/**
 * Holds the single upgrade step from schema 1 to 2.
 */
public final class BrowsingHistoryMigrations {

    // Schema 1 -> 2: adds the browsing history table
    private static final c.a.c.b.k.a_2 migration = new c.a.c.b.k.a_2(1, 2) {

        @Override
        public void a(c.a.c.a.b database) {
            k_2.b(database, "database");
            // Plain CREATE TABLE without IF NOT EXISTS: the column list must stay identical to the
            // one validated at open, or the open fails.
            database.c("CREATE TABLE `browsing_history` (`article_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_type` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)");
        }
    };

    public static final c.a.c.b.k.a_2 getMigration() {
        return migration;
    }
}
