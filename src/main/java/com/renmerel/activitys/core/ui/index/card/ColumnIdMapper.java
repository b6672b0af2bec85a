/*
 * Maps a Column to its id in RxJava pipelines. apply casts the input to Column, so input of any
 * other type throws ClassCastException, and it boxes the long id.
 */
package com.renmerel.activitys.core.ui.index.card;

import com.renmerel.activitys.core.model.Column;

import io.reactivex.functions.Function;

final class ColumnIdMapper<T, R> implements Function<T, R> {
    public static final ColumnIdMapper INSTANCE = new ColumnIdMapper();

    ColumnIdMapper() {
    }

    public final long getId(Object obj) {
        return ((Column)obj).id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R apply(T obj) {
        return (R) (Object) getId(obj);
    }
}
