/*
 * Exit-dialog button handler for MarkActivity that ignores which button fired and leaves all exit
 * work to MarkActivity.exitMarking.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * 功能：确认后退出评卷
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Dismisses the dialog first, then leaves marking through exitMarking.
     */
    final MarkActivity activity;

    ExitConfirmListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.exitMarking();
    }
}
