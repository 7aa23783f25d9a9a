/*
 * Dialog button handler built from a ModeSwitchListener; a click dismisses the dialog that was
 * passed in, whatever button index which holds.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * Positive button of the mobile-data dialog. It only closes the dialog and leaves the activity
 * running.
 */
class ContinueMarkingListener implements DialogInterface.OnClickListener {
    final ModeSwitchListener parent;

    ContinueMarkingListener(ModeSwitchListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
