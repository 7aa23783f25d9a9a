/*
 * Dialog button handler that only dismisses the dialog; the stored NewTaskCallback is not used by
 * onClick.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final NewTaskCallback callback;

    DismissDialogListener(NewTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
