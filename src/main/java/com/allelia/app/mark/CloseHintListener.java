/*
 * Dismisses the clicking dialog; the stored activity is kept but has no part in the click.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * 功能：关闭提示确认监听
 */
class CloseHintListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    CloseHintListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
