/*
 * When the network monitor reports a lost connection, clears networkAvailable on the activity. It
 * then shows a one-button dialog whose confirm, handled by ExitOnNetworkLostListener, leaves
 * marking.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkMonitor;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

/**
 * 功能：网络断开回调
 */
class NetworkLostListener implements NetworkMonitor.NetworkLostCallback {

    final MarkActivity activity;

    NetworkLostListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkLost() {
        activity.networkAvailable = false;
        CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity);
        builder.setMessage("当前没有网络连接，无法继续评卷");
        builder.setTitle("提示");
        // Passes itself, so the button handler can reach the activity through owner.
        builder.setPositiveButton("确定", new ExitOnNetworkLostListener(this));
        builder.create().show();
    }
}
