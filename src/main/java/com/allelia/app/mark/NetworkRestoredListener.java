/*
 * Sets the activity's networkAvailable flag back to true when the connection returns; it only
 * flips the flag.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkMonitor;

/**
 * 功能：网络恢复回调
 */
class NetworkRestoredListener implements NetworkMonitor.NetworkRestoredCallback {

    final MarkActivity activity;

    NetworkRestoredListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkRestored() {
        activity.networkAvailable = true;
    }
}
