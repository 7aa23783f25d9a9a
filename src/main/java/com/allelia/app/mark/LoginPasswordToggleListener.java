/*
 * Check-box handler that switches passwordEdit between plain and masked display and records
 * non-empty text in pendingText, the same field LoginPasswordFocusListener restores from.
 */
package com.allelia.app.mark;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.allelia.app.mark.utils.StringUtils;

/**
 * The eye check box shows or hides the password and keeps the cursor at its end.
 */
class LoginPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginPasswordToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The text is read after the switch and set back unchanged; an empty field leaves
        // pendingText untouched.
        String pwd = this.activity.passwordEdit.getText().toString();
        if (!StringUtils.isEmpty(pwd)) {
            this.activity.pendingText = pwd;
            this.activity.passwordEdit.setText(this.activity.pendingText);
        }
        // length() is read after setText, so the cursor lands after the last character; an empty
        // field puts it at 0.
        this.activity.passwordEdit.setSelection(this.activity.passwordEdit.length());
    }
}
