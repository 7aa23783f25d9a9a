/*
 * Routes every debug line through Log.d under the caller's tag.
 */
package com.allelia.app.mark.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
