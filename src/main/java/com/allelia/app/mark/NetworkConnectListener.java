/*
 * Restored-network hook from NetworkMonitor for MarkXinePingActivity.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkMonitor;

/**
 * Sets the activity's networkConnected flag once NetworkMonitor reports the connection is back.
 */
class NetworkConnectListener implements NetworkMonitor.NetworkRestoredCallback {

    final MarkXinePingActivity activity;

    NetworkConnectListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkRestored() {
        // This listener only ever writes true; nothing here sets the flag back to false.
        this.activity.networkConnected = true;
    }

}
