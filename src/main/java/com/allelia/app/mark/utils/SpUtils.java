/*
 * Every access goes through prefs, so one file name always maps to one private preferences file.
 */
package com.allelia.app.mark.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named SharedPreferences file, keeping each value's type.
 */
public class SpUtils {

    /**
     * Returns the stored value as its stored type (String, Integer, Boolean, ...), or def when the
     * key is missing.
     */
    public static Object get(Context context, String file, String key, Object def) {
        // getAll keeps stored types, so cast to what was put: 3 put as an int comes back as
        // Integer 3.
        Object value = prefs(context, file).getAll().get(key);
        return value != null ? value : def;
    }

    /**
     * Stores the value by its runtime type; any other type is stored as its string.
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double such as 1.5 lands here and is stored as the String "1.5"; null removes the
            // key, so get then returns def.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
