/*
 * Attached to flag "0" replies whose message is neither the no-task text nor the timeout text. It
 * dismisses the dialog, stores isMarkExits as false, finishes marking and opens the login screen.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.utils.SpUtils;

class LoginRedirectCancelListener implements DialogInterface.OnClickListener {
    final MarkCallback owner;

    LoginRedirectCancelListener(MarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", false);
        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity, LoginYWYActivity.class));
    }
}
