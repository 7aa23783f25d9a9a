/*
 * Closes the dialog, finishes the marking activity, and opens the login screen. SubmitMarkCallback
 * uses it for any failed submit that has no more specific handler.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 功能：跳转登录确认监听
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {

    final SubmitMarkCallback owner;

    LoginRedirectListener(SubmitMarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.activity.finish();
        owner.activity.startActivity(new Intent(owner.activity, LoginYWYActivity.class));
    }
}
