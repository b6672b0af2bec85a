/*
 * Builds the app's Room database and hands out its two DAOs; the Dagger factories in this package
 * call each of its three methods. The DAO methods forward to the database's cached getters, so
 * they need a built database first.
 */
package com.renmerel.activitys.core.repository.database.room;

import android.content.Context;

import com.renmerel.activitys.core.history.BrowsingHistoryDao;
import com.renmerel.activitys.core.reputation.OptionRecordDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseModule {
    static {
        new Companion(null);
    }

    public final AppRoomDatabase createDatabase(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // All data lives in the file named app_database, and Room creates AppRoomDatabase_Impl for
        // the AppRoomDatabase class.
        android.arch.persistence.room.RoomDatabase.Builder<AppRoomDatabase> builder = android.arch.persistence.room.Room.databaseBuilder(ctx, AppRoomDatabase.class, "app_database");
        // Without this 1->2 migration, opening a version 1 file would throw, because no
        // destructive fallback is set on this builder.
        builder.addMigrations(BrowsingHistoryMigrations.getMigration());
        builder.addCallback(new DatabaseCallback());
        android.arch.persistence.room.RoomDatabase db = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(db, "Room.databaseBuilder(ctx\u2026\n                .build()");
        return (AppRoomDatabase) db;
    }

    /**
     * Returns the BrowsingHistoryDao that the database caches, so every call with the same
     * database yields the same object.
     */
    public final BrowsingHistoryDao provideUserOptionDao(AppRoomDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        return db.getUserOptionDao();
    }

    public final OptionRecordDao provideBrowsingHistoryDao(AppRoomDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        return db.getBrowsingHistoryDao();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
