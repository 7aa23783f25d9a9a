/*
 * Dialog button handler that finishes the activity held by the network listener and then dismisses
 * the dialog.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final NetworkChangeListener owner;

    FinishClickListener(NetworkChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
        dialog.dismiss();
    }
}
