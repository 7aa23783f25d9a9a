/*
 * Button handler for the dialog shown when a score submit fails; it dismisses the dialog and
 * changes no marking state.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * Only closes the dialog. canSubmit was already restored by the submit callback.
 */
class SubmitFailedDialogClickListener implements DialogInterface.OnClickListener {
    final ScoreSubmitCallback submitCallback;

    SubmitFailedDialogClickListener(final ScoreSubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
