/*
 * The receiver keeps no earlier state: on each connectivity broadcast it reads the active network
 * and calls the listeners given through the overloaded setListener, chosen by argument type. So
 * restored fires on every connected broadcast, not only after a loss.
 */
package com.allelia.app.mark.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION and tells the listeners: no connection -> lost, a connection ->
 * restored, and a connection over mobile data -> the mobile-data callback as well.
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * The connection is gone.
     */
    public interface NetworkLostCallback {
        void onNetworkLost();
    }

    public interface NetworkRestoredCallback {
        void onNetworkRestored();
    }

    private NetworkLostCallback lostCallback;
    private NetworkRestoredCallback restoredCallback;
    private NetworkStateUtils.MobileDataCallback mobileDataCallback;

    /** One listener of each kind: a later one replaces the earlier. */
    public void setListener(NetworkLostCallback callback) {
        lostCallback = callback;
    }

    public void setListener(NetworkRestoredCallback callback) {
        restoredCallback = callback;
    }

    public void setListener(NetworkStateUtils.MobileDataCallback callback) {
        mobileDataCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, handled like a disconnected
        // one.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (lostCallback != null) {
                lostCallback.onNetworkLost();
            }
            // Returning here keeps a lost connection from reaching the restored or mobile-data
            // callbacks.
            return;
        }
        if (restoredCallback != null) {
            restoredCallback.onNetworkRestored();
        }
        // On mobile data both callbacks run, restored first; Wi-Fi or other types get only
        // restored.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (mobileDataCallback != null) {
                mobileDataCallback.onMobileDataMode();
            }
        }
    }
}
