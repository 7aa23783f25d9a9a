/*
 * Used after a cannot-review rejection from SubmitMarkCallback. It closes the dialog, moves the
 * selection back to the first subitem in both the activity and the mark view, and redraws. The
 * scores are left as they are.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * 功能：回到第一个小题确认监听
 */
class ResetScoreListener implements DialogInterface.OnClickListener {

    final SubmitMarkCallback owner;

    ResetScoreListener(SubmitMarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.activity.currentSubitem = 0;
        owner.activity.markView.selectedIndex = 0;
        owner.activity.markView.invalidate();
    }
}
