/*
 * Dismiss hook of LoginActivity.projectPopup, which calls the popup's setBackgroundAlpha with 1f,
 * the fully opaque end of the 0 to 1 alpha range.
 */
package com.allelia.app.mark;

import android.widget.PopupWindow;

/**
 * When the project popup closes, the screen behind it is made fully opaque again.
 */
class LoginPopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginActivity activity;

    LoginPopupDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.projectPopup.setBackgroundAlpha(this.activity, 1f);
    }
}
