/*
 * Positive-button handler for the no-network dialog raised by NetworkDisconnectListener. It closes
 * the dialog and then finishes the marking activity that listener holds.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DisconnectDismissClickListener implements DialogInterface.OnClickListener {
    final NetworkDisconnectListener networkListener;

    DisconnectDismissClickListener(final NetworkDisconnectListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        networkListener.activity.finish();
    }
}
