package com.netease.insightar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.insightar.NEArInsight;

import java.util.Set;

/**
 * Preferences to store key-value information
 */

public class NPreferences {

    public static final String TAG = "NPreferences";
    /**
     * Including the version number in the file name means an SDK upgrade does not read values
     * saved by an older version.
     */
    private static final String PREFS_NAME = "INSIGHT_SDK_PREFS" + Constants.VERSION_NUM;

    //single instance
    private static NPreferences instance = null;

    private SharedPreferences preferences;

    private NPreferences(){
        // The app context must already be set before the first getInstance call.
        Context context = NEArInsight.getAppContext();
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * get instance
     *
     * @return the shared instance
     */
    public static NPreferences getInstance() {
        // Double-checked locking without volatile, so a thread may see the instance before it is
        // fully built.
        if (instance == null) {
            synchronized (NPreferences.class) {
                if (instance == null) {
                    instance = new NPreferences();
                }
            }
        }

        return instance;
    }

    public boolean containKey(String key) {
        return preferences.contains(key);
    }

    /**
     * Clear a certain record
     *
     * @param key key of the record
     */
    public int delSettingItem(String key) {
        // Returns -1 for a null key and 0 otherwise. Removal is asynchronous through apply.
        if (key == null) {
            return -1;
        } else {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            edit.apply();
            return 0;
        }
    }

    public boolean getBoolean(String key, boolean defaultvalue) {
        if (key == null) {
            return defaultvalue;
        } else {
            // Values are stored as text. Anything other than "true" (case-insensitive) reads as
            // false.
            String res = getSettingItem(key, String.valueOf(defaultvalue));
            return Boolean.parseBoolean(res);
        }
    }

    /**
     * function: to get Int type value basing on key with default value
     * @param key which need to map
     * @param value is the default return value
     * @return mapping integer
     */
    public int getInt(String key, int value) {
        if (key == null) {
            return value;
        } else {
            String res = getSettingItem(key, String.valueOf(value));
            // Throws NumberFormatException if the stored text is not an integer, for example a
            // value saved with putLong that is too large for an int.
            return Integer.parseInt(res);
        }
    }

    public long getLong(String key, long value) {
        if (key == null) {
            return value;
        } else {
            String res = getSettingItem(key, String.valueOf(value));
            return Long.parseLong(res);
        }
    }

    /**
     * get setting item by key
     *
     * @param key key of the item
     * @return stored value, or "null" if absent
     */
    public String getSettingItem(String key) {
        // Absent keys return the text "null", not a null reference. Callers must compare against
        // that string.
        return getSettingItem(key, "null");
    }

    /**
     * get setting item by key with default value
     *
     * @param key key of the item
     * @return stored value, or defValue if absent or stored as "null"
     */
    public String getSettingItem(String key, String defValue) {
        if (key == null) {
            // A null key returns null, not defValue.
            return null;
        } else {
            String result = preferences.getString(key, defValue);
            if (result == null)
                return defValue;
            // A stored value of "null" in any letter case is treated as absent.
            return result.equalsIgnoreCase("null") ? defValue : result;
        }
    }

    public int putBoolean(String key, boolean value) {
        return putSettingItem(key, String.valueOf(value));
    }

    public int putInt(String key, int value) {
        return putSettingItem(key, String.valueOf(value));
    }

    public int putLong(String key, long value) {
        return putSettingItem(key, String.valueOf(value));
    }


    /**
     * SharedPreferences keeps listeners only weakly, so the caller must hold a strong reference or
     * the callbacks will stop.
     */
    public void registerKeyListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener){
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * @param key key of the set
     * @param set values to store
     * @return 0 on success, -1 if key or set is null
     */
    public int putProductSetItem(String key, Set<String> set){
        if (key != null && set != null) {
            SharedPreferences.Editor edit = preferences.edit();
            // Reading this key with the string getters throws ClassCastException, because the
            // value is stored as a set.
            edit.putStringSet(key, set);
            edit.apply();
            return 0;
        }

        return -1;
    }

    public int putSettingItem(String key, String value) {
        if ((key == null) || (value == null)) {
            return -1;
        } else {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            // apply writes to disk asynchronously. The value can be read back at once, but it may
            // be lost if the process dies before the write finishes.
            edit.apply();
        }
        return 0;
    }
}
