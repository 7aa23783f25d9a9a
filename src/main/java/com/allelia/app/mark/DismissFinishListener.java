/*
 * Dialog button handler that dismisses the dialog and then finishes the MarkXinePingCallback's
 * activity; MarkXinePingCallback uses it for its no-task dialog.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final MarkXinePingCallback callback;

    DismissFinishListener(MarkXinePingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.activity.finish();
    }

}
