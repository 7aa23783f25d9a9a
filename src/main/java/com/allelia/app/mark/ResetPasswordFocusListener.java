/*
 * Focus handler for ResetActivity.passwordEdit; losing focus changes nothing.
 */
package com.allelia.app.mark;

import android.view.View;

/**
 * On focus, moves the cursor to the end of passwordEdit so typing appends.
 */
class ResetPasswordFocusListener implements View.OnFocusChangeListener{
    final ResetActivity activity;

    ResetPasswordFocusListener(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Index length is the position after the last character, so "abc" puts the cursor at 3
            // and an empty field at 0.
            this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().toString().length());
        }

    }

}
