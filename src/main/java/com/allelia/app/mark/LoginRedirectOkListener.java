/*
 * Attached to the timeout reply in the mark callback. It dismisses the dialog, stores isMarkExits
 * as true, finishes marking and opens the login screen; it differs from the cancel variant only in
 * that stored value.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.utils.SpUtils;

class LoginRedirectOkListener implements DialogInterface.OnClickListener {
    final MarkCallback owner;

    LoginRedirectOkListener(MarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", true);
        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity, LoginYWYActivity.class));
    }
}
