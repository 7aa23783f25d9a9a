/*
 * Handles the session-timeout dialog from SubmitMarkCallback. It closes the dialog and sets
 * "isMarkExits" to true, where the other exit listeners set false. It then finishes the activity
 * and opens the login screen.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.utils.SpUtils;

/**
 * 功能：网络超时重新登录确认监听
 */
class NetworkTimeoutLoginListener implements DialogInterface.OnClickListener {

    final SubmitMarkCallback owner;

    NetworkTimeoutLoginListener(SubmitMarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", true);
        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity, LoginYWYActivity.class));
    }
}
