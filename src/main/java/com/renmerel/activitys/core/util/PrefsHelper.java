/*
 * Static front for one private SharedPreferences file, "renmerel_data", opened from the
 * application context. init must run before any other method, since every method reads the static
 * field it sets. Writes go through apply, which saves to disk asynchronously.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
  private static SharedPreferences prefs;

  public static final void init(Context context) {
    prefs = context.getApplicationContext().getSharedPreferences("renmerel_data", Context.MODE_PRIVATE);
  }

  public static String getString(String key) {
    return prefs.getString(key, null);
  }

  public static boolean getBoolean(String key) {
    return prefs.getBoolean(key, false);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public static long getLongOrNegative(String key) {
    return prefs.getLong(key, -1L);
  }

  public static void putValue(String key, Object value) {
    SharedPreferences.Editor editor = getEditor();
    if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else {
      // Types other than the five above are kept as their toString text, and null as an empty
      // string, so they read back only as strings.
      editor.putString(key, value == null ? "" : value.toString());
    }
    editor.apply();
  }

  /** The store itself ("renmerel_data"), for callers that read and write it as SharedPreferences. */
  public static SharedPreferences getPrefs() {
    return prefs;
  }

  public static SharedPreferences.Editor getEditor() {
    return prefs.edit();
  }

  public static void remove2(String key) {
    prefs.edit().remove(key).apply();
  }

  /**
   * The getter is chosen by the runtime type of defaults, so a null or other-typed default returns
   * null without reading anything. The stored value must match that type, since typed
   * SharedPreferences getters throw ClassCastException otherwise.
   */
  public static Object getValue(String key, Object defaults) {
    if (defaults instanceof String) {
      return ((String) prefs.getString(key, (String) defaults));
    } else if (defaults instanceof Integer) {
      return prefs.getInt(key, (Integer) defaults);
    } else if (defaults instanceof Boolean) {
      return prefs.getBoolean(key, (Boolean) defaults);
    } else if (defaults instanceof Float) {
      return prefs.getFloat(key, (Float) defaults);
    } else if (defaults instanceof Long) {
      return prefs.getLong(key, (Long) defaults);
    } else return null;
  }

  public static long getLong(String key, long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }
}
