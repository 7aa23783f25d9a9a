/*
 * Soft-keyboard handler for ResetActivity: the Done action calls submit and returns true to
 * consume the event; any other action returns false so the default handling still runs.
 */
package com.allelia.app.mark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetEditorActionListener implements TextView.OnEditorActionListener{
    final ResetActivity activity;

    ResetEditorActionListener(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.submit();
            return true;
        } else {
            return false;
        }
    }

}
