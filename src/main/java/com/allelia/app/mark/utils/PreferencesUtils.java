/*
 * Forwards to SpUtils.put, which stores by runtime type and stringifies other types.
 */
package com.allelia.app.mark.utils;

import android.content.Context;

/**
 * Saves a preference value; the same files and keys as SpUtils.
 */
public class PreferencesUtils {

    public static void put(Context context, String file, String key, Object value) {
        SpUtils.put(context, file, key, value);
    }
}
