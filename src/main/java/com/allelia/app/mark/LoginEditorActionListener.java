/*
 * Editor-action handler for the LoginActivity text field it is attached to.
 */
package com.allelia.app.mark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Go action on the password field logs in.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the action handled; any other action returns false so the system
        // handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.activity.login();
            return true;
        }
        return false;
    }
}
