/*
 * Dialog button handler for FirstActivity: any button index only dismisses the dialog that was
 * passed in, and nothing on the activity is called.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * Button of the network-permission dialog: only closes it; the permission is asked again after,
 * while the platform may still ask.
 */
class FirstDismissClickListener implements DialogInterface.OnClickListener {
    final FirstActivity activity;

    FirstDismissClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
