/*
 * Same "first - second" formatting as CreateLogFormatter, used by DatabaseCallback.onOpen to
 * render each attached-database pair in its log line.
 */
package com.renmerel.activitys.core.repository.database.room;

import android.util.Pair;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OpenLogFormatter extends Lambda<String> implements Function1<Pair<String, String>, String> {
    public static final OpenLogFormatter INSTANCE = new OpenLogFormatter();

    OpenLogFormatter() {
        super(1);
    }

    @Override
    public final String invoke(Pair<String, String> it) {
        return it.first + " - " + it.second;
    }
}
