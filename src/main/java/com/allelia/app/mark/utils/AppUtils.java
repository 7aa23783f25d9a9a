/*
 * Single static lookup of this app's own package info from the PackageManager.
 */
package com.allelia.app.mark.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Information about the installed app.
 */
public class AppUtils {

    /**
     * The versionName of this package, or null when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must handle null here; versionName can also be null when the manifest sets
            // none.
            return null;
        }
    }
}
