/*
 * Reacts to the network monitor's lost-connection callback. It sets the activity's
 * networkConnected flag to false and shows a one-button dialog, whose confirm closes the activity
 * through DisconnectDismissClickListener.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkMonitor;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

class NetworkDisconnectListener implements NetworkMonitor.NetworkLostCallback {
    final MarkXinePingActivity activity;

    NetworkDisconnectListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkLost() {
        // The flag is cleared before the dialog is built, so it is already false while the dialog
        // is up.
        activity.networkConnected = false;
        final CustomDialogOnlyYes.Builder builder =
                new CustomDialogOnlyYes.Builder(activity);
        builder.setMessage("当前没有网络连接，无法继续评卷");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DisconnectDismissClickListener(this));
        builder.create().show();
    }
}
