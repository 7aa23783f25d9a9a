/*
 * Thin forwarders to SpUtils, so a switch saved here reads back the same way anywhere.
 */
package com.allelia.app.mark.utils;

import android.content.Context;

/**
 * Saved switch settings of the marking screens; the same files and keys as SpUtils.
 */
public class ButtonConfigPrefs {

    public static Object get(Context context, String file, String key, Object def) {
        // Callers cast, e.g. (Boolean) get(context, file, key, false).
        return SpUtils.get(context, file, key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        SpUtils.putBoolean(context, file, key, value);
    }
}
