/*
 * Files here are removed with the app on uninstall; FileUtils.getFileSize accepts the null this
 * may return and reports 0.
 */
package com.allelia.app.mark.utils;

import android.content.Context;

import java.io.File;

/**
 * App folders on shared storage.
 */
public class StorageUtils {

    /**
     * &lt;sd&gt;/Android/data/&lt;package&gt;/cache, or null when shared storage is not available.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
