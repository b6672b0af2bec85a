package com.renmerel.activitys.core.repository.database.room;

import android.util.Pair;

import i.b0.d.l_2;

/**
 * Formats one attached-database pair as "first - second" for the create log.
 */
final class CreateLogFormatter extends l_2<String> implements i.b0.c.b<Pair<String, String>, String> {
    public static final CreateLogFormatter INSTANCE = new CreateLogFormatter();

    CreateLogFormatter() {
        super(1);
    }

    @Override
    public final String a(Pair<String, String> it) {
        return it.first + " - " + it.second;
    }
}
