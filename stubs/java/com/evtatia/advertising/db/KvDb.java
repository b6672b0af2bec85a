// Stand-in for the ad SDK's KvDb: keeps crash rows in memory (CRASHES) instead of a database.
package com.evtatia.advertising.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KvDb {
    /** Each row: class name, localized message, message, time in ms (as text). */
    public static final List<String[]> CRASHES = Collections.synchronizedList(new ArrayList<String[]>());

    public static void insertToAdvdemoCrash(Context context, String className, String localizedMessage, String message, long time) {
        CRASHES.add(new String[]{className, localizedMessage, message, String.valueOf(time)});
    }
}
