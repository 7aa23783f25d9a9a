/*
 * Confirms the no-network dialog raised by NetworkLostListener. It clears the "isMarkExits" flag,
 * closes the dialog, and finishes the activity held by the owning listener.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import com.allelia.app.mark.utils.SpUtils;

/**
 * 功能：网络断开时退出评卷
 */
class ExitOnNetworkLostListener implements DialogInterface.OnClickListener {

    final NetworkLostListener owner;

    ExitOnNetworkLostListener(NetworkLostListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", false);
        dialogInterface.dismiss();
        owner.activity.finish();
    }
}
