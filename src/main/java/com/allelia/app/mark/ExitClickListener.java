/*
 * Handles the exit button of the mobile-data dialog. It stores false for isMarkExits under
 * usermark, finishes the owning activity, then dismisses the dialog.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import com.allelia.app.mark.utils.SpUtils;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ModeSwitchListener parent;

    ExitClickListener(ModeSwitchListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SpUtils.put(this.parent.activity, "usermark", "isMarkExits", false);
        this.parent.activity.finish();
        dialog.dismiss();
    }
}
