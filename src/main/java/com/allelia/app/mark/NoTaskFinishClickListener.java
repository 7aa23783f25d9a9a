/*
 * Confirm handler for the no-task dialog from NewTaskCallback. It dismisses the dialog and
 * finishes the marking activity held by that callback.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class NoTaskFinishClickListener implements DialogInterface.OnClickListener {
    final NewTaskCallback newTaskCallback;

    NoTaskFinishClickListener(final NewTaskCallback newTaskCallback) {
        this.newTaskCallback = newTaskCallback;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        newTaskCallback.activity.finish();
    }
}
