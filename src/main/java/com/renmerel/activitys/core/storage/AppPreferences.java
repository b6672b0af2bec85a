/*
 * Wraps SharedPreferences with typed handles for two long values, count and max_count.
 */
package com.renmerel.activitys.core.storage;

import android.content.SharedPreferences;

/**
 * The app's counters kept in its preferences file ("renmerel_data", PreferencesModule), as the debug
 * screen's start button (DemoClickListener) sets them.
 */
public final class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A new handle on each call, but every handle for a key writes the same entry.
     */
    public LongPref countPref() {
        return new LongPref(preferences, "count");
    }

    public LongPref maxCountPref() {
        return new LongPref(preferences, "max_count");
    }

    /** One long value of the preferences, under its key. */
    public static final class LongPref {
        private final SharedPreferences preferences;
        private final String key;

        LongPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public void set(long value) {
            // apply updates memory at once and writes to disk in the background, so set neither
            // blocks nor reports a failure.
            preferences.edit().putLong(key, value).apply();
        }
    }
}
