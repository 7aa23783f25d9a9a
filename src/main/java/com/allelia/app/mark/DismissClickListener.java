/*
 * Dialog button handler that only dismisses the dialog; the held network listener is not used.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NetworkChangeListener owner;

    DismissClickListener(NetworkChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
