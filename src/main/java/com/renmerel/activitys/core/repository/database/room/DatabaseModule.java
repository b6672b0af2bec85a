package com.renmerel.activitys.core.repository.database.room;

import android.content.Context;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.reputation.OptionRecordDao;

import i.b0.d.g_2;
import i.b0.d.k_2;

public final class DatabaseModule {
    static {
        new Companion(null);
    }

    /**
     * Builds the database file "app_database", registering the 1 to 2 migration and the logging
     * callback before build.
     */
    public final AppRoomDatabase createDatabase(Context ctx) {
        k_2.b(ctx, "ctx");
        c.a.c.b.f_2.a_2 builder = c.a.c.b.e_2.a(ctx, AppRoomDatabase.class, "app_database");
        // Without this migration, upgrading from version 1 has no path to version 2.
        builder.a(BrowsingHistoryMigrations.getMigration());
        builder.a(new DatabaseCallback());
        c.a.c.b.f_2 db = builder.a();
        // Fails if build returned null.
        k_2.a(db, "Room.databaseBuilder(ctx\u2026\n                .build()");
        return (AppRoomDatabase) db;
    }

    public final BrowsingHistoryDao provideUserOptionDao(AppRoomDatabase db) {
        k_2.b(db, "db");
        return db.getUserOptionDao();
    }

    public final OptionRecordDao provideBrowsingHistoryDao(AppRoomDatabase db) {
        k_2.b(db, "db");
        return db.getBrowsingHistoryDao();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
