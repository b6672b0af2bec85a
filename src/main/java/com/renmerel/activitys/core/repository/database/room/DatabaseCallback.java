package com.renmerel.activitys.core.repository.database.room;

import android.util.Pair;

import i.b0.d.k_2;
import i.w.j_2;

import java.util.List;

/**
 * Logs the attached databases each time the database is created or opened.
 */
public final class DatabaseCallback extends c.a.c.b.f_2.b {
    DatabaseCallback() {
    }

    @Override
    public void a(c.a.c.a.b db) {
        k_2.b(db, "db");
        // The list may be null; the log then reads "null" instead of throwing.
        List<Pair<String, String>> attachedDbs = db.q();
        // Each entry is joined as "name - path" using the default separator.
        d.j.a.a.i.a.a_2.a("AppRoom", "onCreate " + (attachedDbs != null ? j_2.a(attachedDbs, null, null, null, 0, null, CreateLogFormatter.INSTANCE, 31, null) : null));
    }

    @Override
    public void b(c.a.c.a.b db) {
        k_2.b(db, "db");
        List<Pair<String, String>> attachedDbs = db.q();
        d.j.a.a.i.a.a_2.a("AppRoom", "onOpen " + (attachedDbs != null ? j_2.a(attachedDbs, null, null, null, 0, null, OpenLogFormatter.INSTANCE, 31, null) : null));
    }
}
