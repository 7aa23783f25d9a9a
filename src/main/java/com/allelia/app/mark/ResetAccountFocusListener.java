/*
 * Focus handler for ResetActivity.accountEdit; losing focus changes nothing.
 */
package com.allelia.app.mark;

import android.view.View;

/**
 * On focus, moves the cursor to the end of accountEdit so typing appends.
 */
class ResetAccountFocusListener implements View.OnFocusChangeListener{
    final ResetActivity activity;

    ResetAccountFocusListener(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Index length is the position after the last character, so "abc" puts the cursor at 3
            // and an empty field at 0.
            this.activity.accountEdit.setSelection(this.activity.accountEdit.getText().toString().length());
        }

    }

}
