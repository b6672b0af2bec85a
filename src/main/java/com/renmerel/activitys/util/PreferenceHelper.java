/*
 * Wraps the running application's SharedPreferences file "renmerel" behind one instance with
 * untyped get and put. get picks the typed reader from the default's class, and put picks the
 * typed writer from the value's class. A key must therefore be read with a default of the same
 * type it was written with. Writes use apply, so they reach memory at once and disk later.
 */
package com.renmerel.activitys.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmerel.activitys.application.RenmerelApplication;

/**
 * The app's stored settings; get answers the default, whose type picks the kind of value read.
 */
public final class PreferenceHelper {

    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("renmerel", Context.MODE_PRIVATE);
    }

    /** The settings of the running application. */
    public static synchronized PreferenceHelper getInstance() {
        // The instance is rebuilt whenever the application object differs from the one it was
        // built with, so it never keeps an earlier application's context.
        if (instance == null || instance.context != RenmerelApplication.getInstance()) {
            instance = new PreferenceHelper(RenmerelApplication.getInstance());
        }
        return instance;
    }

    /**
     * For example, get("user_id", 0L) reads a long and get(key, "") reads a string. A key stored
     * under another type makes SharedPreferences throw ClassCastException.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Strings and every other type fall through to here: a non-string default is read as its
        // toString text, and a null default stays null.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString text, and a null value stores null, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
