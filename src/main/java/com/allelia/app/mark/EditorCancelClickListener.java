/*
 * Dialog button handler for EditorActivity that ignores the button index; the dialog is dismissed
 * before hideLoading runs.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * Button of the "no marking mode set" dialog: closes it and hides the loading shown before.
 */
class EditorCancelClickListener implements DialogInterface.OnClickListener {
    final EditorActivity activity;

    EditorCancelClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.hideLoading();
    }
}
