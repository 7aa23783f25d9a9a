/*
 * Reports whether the active network is connected, false when there is none, using the application
 * found by reflection. A failed lookup surfaces as IllegalStateException.
 */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for NetworkUtils of the blankj utilcode library, which is not served here; written
 * from its one caller (MarkActivity): isConnected() with no argument tells whether the device
 * has a connection.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) applicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Nothing initialises this class, so it takes the application the framework holds
     * (ActivityThread.currentApplication(), hidden from the SDK, hence reflection).
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
