/*
 * Soft-keyboard handler for EditorActivity's URL field: on the Done action it shows the loading
 * indicator, reads the field and passes the text to handleUrl, returning true to consume the
 * event; other actions return false so default handling runs.
 */
package com.allelia.app.mark;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.allelia.app.mark.utils.EditTextUtils;

class EditorEnterKeyListener implements TextView.OnEditorActionListener{
    final EditorActivity activity;

    EditorEnterKeyListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Unlike the button path, an empty URL goes straight to handleUrl.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.showLoading();
            String url = EditTextUtils.getText(this.activity.urlEdit);
            this.activity.handleUrl(url);
            return true;
        } else {
            return false;
        }
    }

}
