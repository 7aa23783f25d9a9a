/*
 * Dismisses the dialog it is attached to when its button is clicked; the click does not use the
 * stored activity.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * 功能：关闭弹窗确认监听
 */
class CloseAlertListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    CloseAlertListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
