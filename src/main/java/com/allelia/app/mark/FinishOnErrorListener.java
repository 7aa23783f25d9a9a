/*
 * Used by the task list callback when the reply has no data or a flag other than "1": closes the
 * dialog, finishes marking and stores isMarkExits as false.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import com.allelia.app.mark.utils.SpUtils;

class FinishOnErrorListener implements DialogInterface.OnClickListener {
    final TaskListCallback owner;

    FinishOnErrorListener(TaskListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", false);
    }
}
