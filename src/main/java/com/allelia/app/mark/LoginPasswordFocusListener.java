/*
 * Focus handler that shares LoginActivity.pendingText with the show-password toggle, which also
 * writes it.
 */
package com.allelia.app.mark;

import android.view.View;

/**
 * Password field focus: on focus the typed text is kept aside and the field cleared; left empty,
 * the field gets the kept text back.
 */
class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String text = this.activity.passwordEdit.getText().toString();
        // Example: gaining focus with "abc" stores "abc" and empties the field, and leaving while
        // still empty puts "abc" back; leaving with new text keeps the new text, and gaining focus
        // on an empty field changes nothing.
        if (hasFocus && text.length() > 0) {
            this.activity.pendingText = text;
            this.activity.passwordEdit.setText("");
        } else if (!hasFocus && text.length() == 0) {
            this.activity.passwordEdit.setText(this.activity.pendingText);
            this.activity.passwordEdit.setSelection(text.length());
        }
    }
}
