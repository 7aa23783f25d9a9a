package com.allelia.app.mark.utils;

/**
 * Holds the mobile-data callback that NetworkMonitor calls on MarkActivity's screen.
 */
public class NetworkStateUtils {

    public interface MobileDataCallback {
        void onMobileDataMode();
    }
}
