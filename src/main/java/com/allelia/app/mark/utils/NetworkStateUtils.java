/*
 * Only a nested callback type; NetworkMonitor calls onMobileDataMode when the active network is
 * mobile.
 */
package com.allelia.app.mark.utils;

/**
 * Holds the mobile-data callback that NetworkMonitor calls on both marking screens.
 */
public class NetworkStateUtils {

    public interface MobileDataCallback {
        void onMobileDataMode();
    }
}
