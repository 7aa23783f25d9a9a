package com.allelia.app.mark.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION and tells the listeners: no connection -> lost, a connection ->
 * restored, and a connection over mobile data -> the mobile-data callbacks as well.
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * The connection is gone. Both methods are called for the same event; a listener overrides
     * the one it uses.
     */
    public interface NetworkLostCallback {
        default void onNetworkLost() {
        }

        default void onNetworkDisconnected() {
        }
    }

    public interface NetworkRestoredCallback {
        void onNetworkRestored();
    }

    public interface MobileDataCallback {
        void onMobileDataWarning();
    }

    private NetworkLostCallback lostCallback;
    private NetworkRestoredCallback restoredCallback;
    private MobileDataCallback mobileDataCallback;
    private NetworkStateUtils.MobileDataCallback mobileModeCallback;

    /** One listener of each kind: a later one replaces the earlier, under either name. */
    public void setListener(NetworkLostCallback callback) {
        lostCallback = callback;
    }

    public void setListener(NetworkRestoredCallback callback) {
        restoredCallback = callback;
    }

    public void setListener(MobileDataCallback callback) {
        mobileDataCallback = callback;
    }

    public void setListener(NetworkStateUtils.MobileDataCallback callback) {
        mobileModeCallback = callback;
    }

    public void addListener(NetworkLostCallback callback) {
        setListener(callback);
    }

    public void addListener(NetworkRestoredCallback callback) {
        setListener(callback);
    }

    public void addListener(MobileDataCallback callback) {
        setListener(callback);
    }

    public void addListener(NetworkStateUtils.MobileDataCallback callback) {
        setListener(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (lostCallback != null) {
                lostCallback.onNetworkLost();
                lostCallback.onNetworkDisconnected();
            }
            return;
        }
        if (restoredCallback != null) {
            restoredCallback.onNetworkRestored();
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (mobileDataCallback != null) {
                mobileDataCallback.onMobileDataWarning();
            }
            if (mobileModeCallback != null) {
                mobileModeCallback.onMobileDataMode();
            }
        }
    }
}
