/*
 * A Room callback that logs the database's attached databases under the tag AppRoom each time the
 * file is created or opened. DatabaseModule adds it to the builder, and the onCreate and onOpen
 * loops in AppRoomDatabase_Impl invoke it.
 */
package com.renmerel.activitys.core.repository.database.room;

import android.util.Pair;

import app.log.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DatabaseCallback extends android.arch.persistence.room.RoomDatabase.Callback {
    DatabaseCallback() {
    }

    @Override
    public void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        List<Pair<String, String>> attachedDbs = db.getAttachedDbs();
        // Each pair becomes "first - second", joined with ", ". A limit of -1 means no truncation,
        // and a null list logs the text null.
        Logger.debug("AppRoom", "onCreate " + (attachedDbs != null ? CollectionsKt.joinToString(attachedDbs, ", ", "", "", -1, "...", CreateLogFormatter.INSTANCE) : null));
    }

    @Override
    public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        List<Pair<String, String>> attachedDbs = db.getAttachedDbs();
        Logger.debug("AppRoom", "onOpen " + (attachedDbs != null ? CollectionsKt.joinToString(attachedDbs, ", ", "", "", -1, "...", OpenLogFormatter.INSTANCE) : null));
    }
}
