/*
 * Dialog button handler that only dismisses the dialog; the stored NewTaskCallback is not used by
 * onClick.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener{
    final NewTaskCallback callback;

    DialogCloseListener(NewTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
