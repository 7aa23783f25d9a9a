/*
 * Dismisses the activity's abnormalDialog when clicked, whichever view triggered the click.
 */
package com.allelia.app.mark;

import android.view.View;

/**
 * 功能：关闭异常卷弹窗
 */
class CloseProblemPopupListener implements View.OnClickListener {

    final MarkActivity activity;

    CloseProblemPopupListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.abnormalDialog.dismiss();
    }
}
