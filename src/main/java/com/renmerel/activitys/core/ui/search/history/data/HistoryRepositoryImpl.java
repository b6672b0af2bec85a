/*
 * Stores search history in the SQLite table search_history, with columns _id and content. Every
 * write or read is wrapped in an RxJava Completable or Single built with fromAction or
 * fromCallable, so no database work happens until the caller subscribes, and it runs on whatever
 * scheduler that subscriber picks. getPagedList goes through HistoryDataSourceFactory, which calls
 * getAll on this same instance and waits for the result. The database handle is supplied by the
 * caller and never opened or closed here.
 */
package com.renmerel.activitys.core.ui.search.history.data;

import android.arch.lifecycle.LiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.mvvm.paging.PagingConfig;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryRepositoryImpl implements HistoryRepository {

    @java.lang.Override
    public LiveData<PagedList<SearchHistory>> getPagedList() {
        // A new LiveData and factory are built on each call; every data source the factory creates
        // re-reads the whole table through getAll.
        LiveData<PagedList<SearchHistory>> data = (new LivePagedListBuilder<Integer, SearchHistory>(new HistoryDataSourceFactory(this), PagingConfig.Companion.getGLOBAL())).build();
        return data;
    }

    @java.lang.Override
    public Completable deleteById(final long id) {
        // The delete is deferred until subscription; an id with no matching row deletes nothing
        // and still completes.
        Completable completable = Completable.fromAction(new Action() {
            @java.lang.Override
            public final void run() {
                // The id is passed as a bound argument, not spliced into the where clause.
                HistoryRepositoryImpl.getDatabase(HistoryRepositoryImpl.this).delete("search_history", "_id = ?", new String[]{String.valueOf(id)});
            }
        });
        return completable;
    }

    @java.lang.Override
    public Completable insert(final SearchHistory entity) {
        Completable completable = Completable.fromAction(new Action() {
            @java.lang.Override
            public final void run() {
                SQLiteDatabase database = HistoryRepositoryImpl.getDatabase(HistoryRepositoryImpl.this);
                ContentValues values = new ContentValues();
                // Only the content column is written; the entity's id is ignored.
                values.put("content", entity.getContent());
                database.insert("search_history", null, values);
            }
        });
        return completable;
    }

    @java.lang.Override
    public Single<List<SearchHistory>> getAll() {
        Single<List<SearchHistory>> single = Single.fromCallable(new Callable<List<SearchHistory>>() {
            @java.lang.Override
            public final List<SearchHistory> call() {
                // Sorting by _id descending lists the highest ids first; the null arguments select
                // all columns and rows.
                Cursor cursor = HistoryRepositoryImpl.getDatabase(HistoryRepositoryImpl.this).query("search_history", null, null, null, null, null, "_id DESC ");
                Throwable cause = null;

                ArrayList<SearchHistory> result;
                try {
                    ArrayList<SearchHistory> list = new ArrayList<>();
                    // A null cursor yields an empty list.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            SearchHistory history = new SearchHistory();
                            // Column indexes are looked up by name on each row.
                            history.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                            history.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            list.add(history);
                        }
                    }

                    result = list;
                } catch (Throwable e) {
                    cause = e;
                    throw e;
                } finally {
                    // Runs on both success and failure; a null cursor is skipped.
                    kotlin.io.CloseableKt.closeFinally(cursor, cause);
                }

                return result;
            }
        });
        return single;
    }

    @java.lang.Override
    public Completable deleteAll() {
        Completable completable = Completable.fromAction(new Action() {
            @java.lang.Override
            public final void run() {
                // A null where clause removes every row in the table.
                HistoryRepositoryImpl.getDatabase(HistoryRepositoryImpl.this).delete("search_history", null, null);
            }
        });
        return completable;
    }

    public HistoryRepositoryImpl(SQLiteDatabase db) {
        super();
        this.database = db;
    }

    private final SQLiteDatabase database;

    /**
     * Static accessor the anonymous Action and Callable classes use to reach the private handle.
     */
    public static final SQLiteDatabase getDatabase(HistoryRepositoryImpl repository) {
        return repository.database;
    }
}
