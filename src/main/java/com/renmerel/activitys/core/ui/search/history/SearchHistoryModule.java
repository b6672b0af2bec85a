/*
 * Supplies the search history repository as a HistoryRepositoryImpl built over the given SQLite
 * database; a null database throws before anything is built.
 */
package com.renmerel.activitys.core.ui.search.history;

import android.database.sqlite.SQLiteDatabase;

import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;
import com.renmerel.activitys.core.ui.search.history.data.HistoryRepositoryImpl;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryModule {

    public final HistoryRepository provideRepository(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        return (HistoryRepository)(new HistoryRepositoryImpl(db));
    }
}
