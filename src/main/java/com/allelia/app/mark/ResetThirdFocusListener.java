package com.allelia.app.mark;

import android.view.View;

/**
 * On focus, moves the cursor to the end of accountEdit so typing appends.
 */
class ResetThirdFocusListener implements View.OnFocusChangeListener{
    final ResetActivity activity;

    ResetThirdFocusListener(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.accountEdit.setSelection(this.activity.accountEdit.getText().toString().length());
        }

    }

}
