/*
 * Dialog button handler that dismisses the dialog and then finishes the activity held by the given
 * NewTaskCallback, so the button also closes that screen.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DismissFinishDialogListener implements DialogInterface.OnClickListener{
    final NewTaskCallback callback;

    DismissFinishDialogListener(NewTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.activity.finish();
    }

}
